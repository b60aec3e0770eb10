package unnamed;

/**
 * Common supertype of the screens' mutable state holders; it carries no state of its own.
 */
public abstract class StateBase {
}
