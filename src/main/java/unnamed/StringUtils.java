package unnamed;

import java.util.List;

import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Static string helpers the code calls in place of Kotlin's kotlin.text extensions; each hands on
 * to the StringsKt function it stands for. Where a caller passes Kotlin's default mask, only the
 * values it gives count.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || StringsKt.isBlank(s);
    }

    public static boolean isNullOrBlank(CharSequence s) {
        return s == null || StringsKt.isBlank(s);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static CharSequence trimStart(CharSequence s) {
        return StringsKt.trimStart(s);
    }

    public static CharSequence trimEnd(CharSequence s) {
        return StringsKt.trimEnd(s);
    }

    /** Strips the given character from both ends. */
    public static String trimChar(String s, char c) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == c) start++;
        while (end > start && s.charAt(end - 1) == c) end--;
        return s.substring(start, end);
    }

    /** Whitespace at both ends removed (Kotlin trim()). */
    public static CharSequence collapseWhitespace(String s) {
        return StringsKt.trim(s);
    }

    /** Kotlin trimIndent(): drops the blank first and last lines and the common indent. */
    public static String normalize(String s) {
        return StringsKt.trimIndent(s);
    }

    public static boolean contains(CharSequence s, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(s, other, ignoreCase);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean startsWithChar(CharSequence s, char c) {
        return s.length() > 0 && s.charAt(0) == c;
    }

    public static int indexOf(char c, int startIndex, int mask, CharSequence s) {
        return StringsKt.indexOf(s, c, startIndex, false);
    }

    public static int indexOf(CharSequence s, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(s, other, startIndex, ignoreCase);
    }

    public static int indexOfChar(char c, int startIndex, int mask, CharSequence s) {
        return StringsKt.indexOf(s, c, startIndex, false);
    }

    public static int indexOfString(CharSequence s, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(s, other, startIndex, ignoreCase);
    }

    public static int lastIndexOf(int mask, CharSequence s, String other) {
        return StringsKt.lastIndexOf(s, other, s.length() - 1, false);
    }

    public static String removePrefix(String s, String prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    public static String removeSuffix(String s, String suffix) {
        return StringsKt.removeSuffix(s, suffix);
    }

    public static CharSequence removeRange(CharSequence s, IntRange range) {
        return StringsKt.removeRange(s, range);
    }

    /** The text without the range's characters (first to last inclusive). */
    public static CharSequence removeRange(CharSequence s, IndexRange range) {
        return StringsKt.removeRange(s, range.first, range.last + 1);
    }

    public static String substringBefore(String s, char delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    /** The part before the first delimiter, or the whole string when there is none. */
    public static String substringAtDelimiter(String s, char delimiter) {
        return StringsKt.substringBefore(s, delimiter, s);
    }

    public static String substringAfter(String s, String delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }

    public static String substringAfterLast(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    public static String take(int n, String s) {
        return StringsKt.take(s, n);
    }

    /** The first n characters (Kotlin take). */
    public static String truncate(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static String drop(int n, String s) {
        return StringsKt.drop(s, n);
    }

    public static String dropLast(int n, String s) {
        return StringsKt.dropLast(s, n);
    }

    public static List<String> lines(CharSequence s) {
        return StringsKt.lines(s);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static List<String> splitByChars(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }
}
