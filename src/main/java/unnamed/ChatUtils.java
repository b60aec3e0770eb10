package unnamed;

/**
 * Helpers of the chat list: range and clamps (Kotlin's until / coerceIn) and the split of a reply
 * around its material block.
 */
public final class ChatUtils {

    private ChatUtils() {
    }

    /** The ints from start up to, not including, end. */
    public static IndexRange range(int start, int end) {
        return IndexRange.until(start, end);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static int clampInt(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Splits a reply around its first fenced block (a line starting with ``` up to the next such
     * line): the text before it, the block's inner text, the text after it. While the reply is
     * still loading, an opened block that has not been closed yet runs to the end of the text;
     * once finished, an unclosed fence is left as plain text. No block gives (text, null, "").
     */
    public static ContentParts parseContent(String text, boolean isLoading) {
        int open = fenceAt(text, 0);
        if (open < 0) return new ContentParts(text, null, "");
        int innerStart = text.indexOf('\n', open);
        if (innerStart < 0) {
            return isLoading ? new ContentParts(text.substring(0, open).trim(), "", "") : new ContentParts(text, null, "");
        }
        innerStart++;
        int close = fenceAt(text, innerStart);
        if (close < 0) {
            if (!isLoading) return new ContentParts(text, null, "");
            return new ContentParts(text.substring(0, open).trim(), text.substring(innerStart).trim(), "");
        }
        int afterStart = text.indexOf('\n', close);
        String after = afterStart < 0 ? "" : text.substring(afterStart + 1).trim();
        return new ContentParts(text.substring(0, open).trim(), text.substring(innerStart, close).trim(), after);
    }

    /** Index of the first line at or after from that starts with ``` (after leading spaces). */
    private static int fenceAt(String text, int from) {
        int lineStart = from;
        while (lineStart <= text.length()) {
            int i = lineStart;
            while (i < text.length() && text.charAt(i) == ' ') i++;
            if (text.startsWith("```", i)) return lineStart;
            int nl = text.indexOf('\n', lineStart);
            if (nl < 0) return -1;
            lineStart = nl + 1;
        }
        return -1;
    }
}
