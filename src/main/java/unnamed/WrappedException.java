package unnamed;

/** A malformed-XML failure (ToolException) carried unchecked. */
public final class WrappedException extends RuntimeException {
    public final byte kind;

    public WrappedException(ToolException cause, byte kind) {
        super(cause.getMessage(), cause);
        this.kind = kind;
    }
}
