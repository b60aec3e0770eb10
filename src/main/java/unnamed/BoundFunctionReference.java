package unnamed;

/**
 * A reference to a function bound to a receiver, as kotlinc compiles `receiver::name`: the
 * receiver, the declaring class, the name and JVM signature, the arity and the flags.
 */
public abstract class BoundFunctionReference {
    protected final int arity;
    protected final Object receiver;
    protected final Class owner;
    protected final String name;
    protected final String signature;
    protected final int flags;

    public BoundFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "function " + this.name + " (Kotlin reflection is not available)";
    }
}
