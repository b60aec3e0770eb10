package unnamed;

/**
 * Declares no members of its own; everything comes from Logger2.
 */
public abstract class AbstractDispatcher extends Logger2 {
}
