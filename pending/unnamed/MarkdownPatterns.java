package unnamed;

public abstract class MarkdownPatterns {
    public static final TextPattern BOLD_PATTERN = new TextPattern("\\*\\*(.+?)\\*\\*");
    public static final TextPattern INLINE_CODE_PATTERN = new TextPattern("`([^`]+)`");
    public static final TextPattern LINK_PATTERN = new TextPattern("\\[([^\\]]+)\\]\\(([^)]+)\\)");
    public static final TextPattern HEADING_PATTERN = new TextPattern("^(#{1,6})\\s+(.*)$");
    public static final TextPattern QUOTE_PATTERN = new TextPattern("^>\\s?(.*)$");
    public static final TextPattern BULLET_PATTERN = new TextPattern("^[-*+]\\s+(.*)$");
    /**
     * Accepts an ASCII dot or an ideographic comma after the number, as in "1、 item".
     */
    public static final TextPattern ORDERED_PATTERN = new TextPattern("^(\\d+[.、])\\s+(.*)$");
    public static final TextPattern RULE_PATTERN = new TextPattern("^[-*_]{3,}$");
    /**
     * Accepts both the Chinese and the English label, and a full-width or half-width colon.
     */
    public static final TextPattern CHART_PATTERN = new TextPattern("\\[\\s*(?:图表|chart)\\s*[:：]\\s*([^\\]]*)\\]");
    public static final TextPattern IMAGE_PATTERN = new TextPattern("\\[\\s*(?:内容图|img)\\s*[:：]\\s*([^\\]]*)\\]");

    /**
     * Keeps the trimmed text before the first full-width or ASCII opening parenthesis; "Heart rate
     * (bpm)" gives "Heart rate".
     */
    public static String cutAtParenthesis(String str) {
        str.getClass();
        return StringUtils.trim(StringUtils.substringBefore(StringUtils.substringBefore(str, '\uff08'), '(')).toString();
    }
}
