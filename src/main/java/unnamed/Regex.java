package unnamed;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

/**
 * A compiled regular expression with Kotlin Regex's operations (find, findAll, matches,
 * replace) for Java callers. Matches are RegexMatchResult.
 */
public class Regex {
    public final Pattern nativePattern;

    public Regex(String pattern) {
        this(pattern, 0);
    }

    /** flags: java.util.regex.Pattern flags. */
    public Regex(String pattern, int flags) {
        this.nativePattern = Pattern.compile(pattern, flags);
    }

    public Regex(String pattern, Set<RegexOption> options) {
        this(pattern, flagsOf(options));
    }

    private static int flagsOf(Set<RegexOption> options) {
        int flags = 0;
        for (RegexOption option : options) {
            flags |= option.flags;
        }
        return flags;
    }

    /** The first match at or after startIndex, or null. */
    public final RegexMatchResult find(int startIndex, CharSequence input) {
        Matcher matcher = nativePattern.matcher(input);
        return matcher.find(startIndex) ? new RegexMatchResult(matcher, input) : null;
    }

    public final RegexMatchResult findFirst(int startIndex, CharSequence input) {
        return find(startIndex, input);
    }

    /** All matches in input, in order, as a lazy sequence. */
    public static TaggedIterable findAll(Regex regex, CharSequence input) {
        return new TaggedIterable(regex, input);
    }

    /** True when some part of the input matches. */
    public final boolean containsMatchIn(CharSequence input) {
        return nativePattern.matcher(input).find();
    }

    /** True when the whole input matches. */
    public final boolean matches(CharSequence input) {
        return nativePattern.matcher(input).matches();
    }

    /** Removes every match. */
    public final String replace(CharSequence input) {
        return replace(input, "");
    }

    /** Replaces every match with the literal replacement. */
    public final String replace(CharSequence input, String replacement) {
        return nativePattern.matcher(input).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /** Replaces every match with what transform gives for it (a RegexMatchResult). */
    public final String replaceWith(CharSequence input, Function1 transform) {
        RegexMatchResult match = find(0, input);
        if (match == null) {
            return input.toString();
        }
        int last = 0;
        StringBuilder out = new StringBuilder(input.length());
        do {
            out.append(input, last, match.matcher.start());
            out.append((CharSequence) transform.invoke(match));
            last = match.matcher.end();
            match = match.next();
        } while (last < input.length() && match != null);
        if (last < input.length()) {
            out.append(input, last, input.length());
        }
        return out.toString();
    }

    /** The same as replaceWith. */
    public final String escape(CharSequence input, Function1 transform) {
        return replaceWith(input, transform);
    }

    @Override
    public String toString() {
        return nativePattern.toString();
    }
}
