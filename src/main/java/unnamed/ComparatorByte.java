package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orderings chosen by kind: 6 puts files newest first (by last-modified time), 10 puts streamed
 * tool calls in the order of their index.
 */
public final class ComparatorByte implements Comparator<Object> {
    public final byte kind;

    public ComparatorByte(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 6) {
            return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
        }
        return Integer.compare(((ToolCall) first).index, ((ToolCall) second).index);
    }
}
