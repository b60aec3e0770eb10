/*
 * Maps each option to the java.util.regex flag bits it sets; Regex ORs the bits of an option set
 * into one compile mask.
 */
package unnamed;

/** Regex options (Kotlin's RegexOption) with their java.util.regex flags. */
public enum RegexOption {
    /**
     * Two bits, so case folding also covers non-ASCII letters.
     */
    IGNORE_CASE(java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE),
    MULTILINE(java.util.regex.Pattern.MULTILINE),
    LITERAL(java.util.regex.Pattern.LITERAL),
    UNIX_LINES(java.util.regex.Pattern.UNIX_LINES),
    COMMENTS(java.util.regex.Pattern.COMMENTS),
    DOT_MATCHES_ALL(java.util.regex.Pattern.DOTALL),
    CANON_EQ(java.util.regex.Pattern.CANON_EQ);

    public final int flags;

    RegexOption(int flags) {
        this.flags = flags;
    }
}
