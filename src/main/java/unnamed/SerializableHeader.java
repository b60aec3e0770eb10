/*
 * Base header with a version, a timestamp, a fixed type byte and flags. It can be copied field by
 * field and written into a 32-byte array.
 */
package unnamed;

public abstract class SerializableHeader {
    public int version;
    public long timestamp;
    public final byte type;
    public byte flags;

    public SerializableHeader(int type) {
        version = 0;
        timestamp = 0;
        flags = 0;

        this.type = (byte) type;
    }

    public SerializableHeader(SerializableHeader param) {
        this.version = param.version;
        this.timestamp = param.timestamp;
        this.type = param.type;
        this.flags = param.flags;
    }

    public byte[] toBytes() {
        byte[] result = new byte[32];

        // Fields go at byte offsets 0, 4, 12 and 28. type and flags are widened to int first, so a
        // negative flags byte is written sign-extended.
        LifecycleScopes.writeInt(result, version, 0);
        LifecycleScopes.writeLong(result, timestamp, 4);
        LifecycleScopes.writeInt(result, type, 12);
        LifecycleScopes.writeInt(result, flags, 28);
        return result;
    }
}
