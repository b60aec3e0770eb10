/*
 * Reads one indexed entry from a table stored in a ByteBuffer with relative offsets and vtables.
 * getCursor follows the vector at the root's offset(6) to element index and positions a per-thread
 * CursorState on that entry. codepointAt and toString then read the entry's fields through that
 * cursor. Every getCursor call repositions the same thread-local cursor, so a cursor fetched
 * earlier on the thread is overwritten by the next call.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CmapTable {
    /**
     * Shared by all instances on a thread; the cursor is created on first use and then reused, so
     * reads allocate no new cursor.
     */
    public static final ThreadLocal<CursorState> cursorCache = new ThreadLocal<>();
    public volatile int cacheIndex = 0;
    public final MetadataSource table;
    public final int index;

    public CmapTable(MetadataSource workConfiguration, int index) {
        this.table = workConfiguration;
        this.index = index;
    }

    public final int codepointAt(int index) {
        CursorState cursor = getCursor();
        // A zero offset means the field is absent, and the method then returns 0.
        int offset = cursor.offset(16);
        if (offset != 0) {
            int position = offset + cursor.position;
            // The int at position is a relative offset to a vector. Skipping its 4-byte length
            // prefix and adding index*4 reaches the index-th int; for example, a vector at 100
            // with index 2 reads the int at 108.
            offset = ((ByteBuffer) cursor.buffer).getInt(((ByteBuffer) cursor.buffer).getInt(position) + position + 4 + (index * 4));
        }
        return offset;
    }

    public final CursorState getCursor() {
        ThreadLocal<CursorState> threadLocal = cursorCache;
        CursorState cursorState = threadLocal.get();
        if (cursorState == null) {
            cursorState = new CursorState();
            threadLocal.set(cursorState);
        }
        TableRoot tableRoot = (TableRoot) this.table.source;
        int offset = tableRoot.offset(6);
        if (offset != 0) {
            offset += tableRoot.position;
            // Resolves the relative offset to the root's vector, skips its 4-byte length and steps
            // to element this.index, which holds a relative offset to the entry's table.
            offset = ((ByteBuffer) tableRoot.buffer).getInt(offset) + offset + 4 + (this.index * 4);
            int position = ((ByteBuffer) tableRoot.buffer).getInt(offset) + offset;
            ByteBuffer byteBuffer = (ByteBuffer) tableRoot.buffer;
            cursorState.buffer = byteBuffer;
            if (byteBuffer != null) {
                cursorState.position = position;
                // The entry's first int is a signed distance back to its vtable, and the vtable's
                // leading short is its length.
                cursorState.vtableOffset = position - byteBuffer.getInt(position);
                cursorState.vtableLength = ((ByteBuffer) cursorState.buffer).getShort(cursorState.vtableOffset);
                return cursorState;
            }
            // With no buffer the cursor is zeroed; when offset(6) is 0 the cursor is returned
            // without being repositioned.
            cursorState.position = 0;
            cursorState.vtableOffset = 0;
            cursorState.vtableLength = 0;
        }
        return cursorState;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        CursorState cursor = getCursor();
        int offset = cursor.offset(4);
        sb.append(Integer.toHexString(offset != 0 ? ((ByteBuffer) cursor.buffer).getInt(offset + cursor.position) : 0));
        sb.append(", codepoints:");
        CursorState countCursor = getCursor();
        int countOffset = countCursor.offset(16);
        int count = 0;
        if (countOffset != 0) {
            countOffset += countCursor.position;
            // The vector's length prefix bounds the loop below, and each codepointAt call fetches
            // the cursor again.
            count = ((ByteBuffer) countCursor.buffer).getInt(((ByteBuffer) countCursor.buffer).getInt(countOffset) + countOffset);
        }
        for (int i = 0; i < count; i++) {
            sb.append(Integer.toHexString(codepointAt(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
