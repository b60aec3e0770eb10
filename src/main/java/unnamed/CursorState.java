package unnamed;

import java.nio.ByteBuffer;

/**
 * A position in a flatbuffer: the table's buffer, its start and its vtable (emoji2's flatbuffer
 * Table).
 */
public class CursorState {
    public ByteBuffer buffer;
    public int position;
    public int vtableOffset;
    public int vtableLength;

    /**
     * The offset of the field at the given vtable slot, relative to the table start; 0 when the
     * table does not have that field.
     */
    public final int offset(int slot) {
        return slot < this.vtableLength ? this.buffer.getShort(this.vtableOffset + slot) : 0;
    }
}
