package unnamed;

/** A mutable flag shared by a callback and its caller (a captured boolean). */
public final class OptionFlags {
    public boolean enabled;
}
