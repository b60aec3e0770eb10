package unnamed;

import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/**
 * A frame of a suspended coroutine's call chain, for stack trace recovery (kotlin's
 * CoroutineStackFrame); it reports no stack trace element of its own.
 */
public interface CoroutineFrame extends CoroutineStackFrame {
    @Override
    default StackTraceElement getStackTraceElement() {
        return null;
    }
}
