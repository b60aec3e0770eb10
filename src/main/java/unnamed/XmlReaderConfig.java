package unnamed;

import java.util.HashMap;

/**
 * The settings of an XML reader (bit flags, coalescing, namespace awareness, validation) and the
 * buffers it hands back for reuse. featureDefaults maps a property name to its bit (Integer) or
 * fixed value (Boolean).
 */
public final class XmlReaderConfig extends ParseFlags {
    public static final HashMap<String, Object> featureDefaults = new HashMap<>();

    public final WorkConfiguration work;
    public final XmlBufferPool buffers;
    public boolean coalescing;
    public boolean namespaceAware;
    public boolean validating;

    public XmlReaderConfig(WorkConfiguration work, int flags, int configured, XmlBufferPool buffers) {
        super(flags, configured);
        this.work = work;
        this.buffers = buffers;
    }

    public XmlReaderConfig(int flags, boolean coalescing, boolean namespaceAware, boolean validating) {
        super(flags, 0);
        this.work = new WorkConfiguration();
        this.buffers = new XmlBufferPool();
        this.coalescing = coalescing;
        this.namespaceAware = namespaceAware;
        this.validating = validating;
    }

    /** Keeps a byte buffer for the next reader. */
    public void setByteBuffer(byte[] buffer) {
        buffers.byteBuffer = buffer;
    }

    /** Keeps a char buffer for the next reader. */
    public void releaseBuffer(char[] buffer) {
        buffers.charBuffer = buffer;
    }
}
