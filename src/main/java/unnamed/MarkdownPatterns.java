/*
 * Shared regular expressions for Markdown-style bold, inline code, links, headings, quotes, list
 * items and rules, plus bracketed chart and image markers. A helper keeps only the text before the
 * first parenthesis.
 */
package unnamed;

public abstract class MarkdownPatterns {
    public static final Regex BOLD_PATTERN = new Regex("\\*\\*(.+?)\\*\\*");
    public static final Regex INLINE_CODE_PATTERN = new Regex("`([^`]+)`");
    public static final Regex LINK_PATTERN = new Regex("\\[([^\\]]+)\\]\\(([^)]+)\\)");
    public static final Regex HEADING_PATTERN = new Regex("^(#{1,6})\\s+(.*)$");
    public static final Regex QUOTE_PATTERN = new Regex("^>\\s?(.*)$");
    public static final Regex BULLET_PATTERN = new Regex("^[-*+]\\s+(.*)$");
    /**
     * Numbered items accept either a period or the ideographic comma after the digits.
     */
    public static final Regex ORDERED_PATTERN = new Regex("^(\\d+[.、])\\s+(.*)$");
    public static final Regex RULE_PATTERN = new Regex("^[-*_]{3,}$");
    public static final Regex CHART_PATTERN = new Regex("\\[\\s*(?:图表|chart)\\s*[:：]\\s*([^\\]]*)\\]");
    public static final Regex IMAGE_PATTERN = new Regex("\\[\\s*(?:内容图|img)\\s*[:：]\\s*([^\\]]*)\\]");

    public static String cutAtParenthesis(String str) {
        str.getClass();
        // Cuts at the full-width parenthesis first, then at the ASCII one, and trims the rest, so
        // "Sales (units)" becomes "Sales".
        return StringUtils.trim(StringUtils.substringBefore(StringUtils.substringBefore(str, '\uff08'), '(')).toString();
    }
}
