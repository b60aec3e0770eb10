package unnamed;

/** A counter shared by a callback and its caller (sheets or rows read so far). */
public final class FlagHolder {
    public int count;
}
