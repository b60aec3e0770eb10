package unnamed;

/**
 * Common supertype of the screens' state objects; it carries no state of its own.
 */
public abstract class BaseScreen {
}
