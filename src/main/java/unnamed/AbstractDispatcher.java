package unnamed;

/**
 * Declares no members of its own; everything comes from kotlinx's ExecutorCoroutineDispatcher.
 */
public abstract class AbstractDispatcher extends kotlinx.coroutines.ExecutorCoroutineDispatcher {
}
