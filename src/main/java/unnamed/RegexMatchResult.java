/*
 * Wraps a java.util.regex Matcher that sits on one match, together with the input it searched. The
 * group list is built on first request and cached. next() finds the following match with a new
 * Matcher from the same pattern and returns a new wrapper, or null when no match is left.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class RegexMatchResult {
    public MatchGroups groups;
    public final Matcher matcher;
    public final CharSequence input;

    public RegexMatchResult(Matcher matcher, CharSequence input) {
        // Throws NullPointerException for a null input.
        input.getClass();
        this.matcher = matcher;
        this.input = input;
    }

    public final List getGroups() {
        MatchGroups matchGroups = this.groups;
        if (matchGroups == null) {
            matchGroups = new MatchGroups(this);
            this.groups = matchGroups;
        }
        return matchGroups;
    }

    public final IndexRange getRange() {
        Matcher matcher = this.matcher;
        return IndexRange.until(matcher.start(), matcher.end());
    }

    /** The matched text of each group ("" for one that did not take part). */
    public final List getGroupValues() {
        return getGroups();
    }

    public final String getValue() {
        String value = this.matcher.group();
        value.getClass();
        return value;
    }

    public final RegexMatchResult next() {
        Matcher matcher = this.matcher;
        // step past an empty match so the next search advances
        int nextIndex = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        CharSequence charSequence = this.input;
        // Matcher.find(int) throws for an index past the input length, so that case returns null
        // here instead.
        if (nextIndex <= charSequence.length()) {
            // A new Matcher is used rather than this one, so this result keeps reporting its own
            // match.
            Matcher nextMatcher = matcher.pattern().matcher(charSequence);
            nextMatcher.getClass();
            if (!nextMatcher.find(nextIndex)) {
                return null;
            }
            return new RegexMatchResult(nextMatcher, charSequence);
        }
        return null;
    }
}
