package unnamed;

/** Recycles the read buffers of XML readers made from one config; handler is told when it fills. */
public final class XmlBufferPool {
    public Object handler;
    public byte[] byteBuffer;
    public char[] charBuffer;
}
