package unnamed;

/** A mutable flag that callbacks read and write (Kotlin's Ref.BooleanRef). */
public final class BoolHolder {
    public boolean value;
}
