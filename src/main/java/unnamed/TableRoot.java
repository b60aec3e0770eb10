package unnamed;

import java.nio.ByteBuffer;

/**
 * The root table of the emoji metadata flatbuffer (emoji2's MetadataList), read from the buffer's
 * root offset.
 */
public final class TableRoot extends CursorState {
    public TableRoot(ByteBuffer buffer) {
        this.buffer = buffer;
        this.position = buffer.getInt(buffer.position()) + buffer.position();
        this.vtableOffset = this.position - buffer.getInt(this.position);
        this.vtableLength = buffer.getShort(this.vtableOffset);
    }
}
