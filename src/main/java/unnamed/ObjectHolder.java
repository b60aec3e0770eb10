package unnamed;

/** A mutable slot that callbacks write into (Kotlin's Ref.ObjectRef). */
public final class ObjectHolder {
    public Object value;
}
