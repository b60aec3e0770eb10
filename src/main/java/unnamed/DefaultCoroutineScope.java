/*
 * Coroutine scope whose two constructors both defer to CoroutineScopeBase.
 */
package unnamed;

public final class DefaultCoroutineScope extends CoroutineScopeBase {
    public DefaultCoroutineScope() {
    }

    public DefaultCoroutineScope(ScopeContext context) {
        super(context);
    }
}
