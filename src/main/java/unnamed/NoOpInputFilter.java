/*
 * Empty subclass of CallbackBase that adds no members and keeps all inherited behavior.
 */
package unnamed;

public final class NoOpInputFilter extends CallbackBase {
}
