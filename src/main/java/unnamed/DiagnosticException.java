package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Attached as suppressed to an uncaught coroutine exception, naming the coroutine's context. It
 * carries no stack trace of its own.
 */
public final class DiagnosticException extends RuntimeException {
    public final CoroutineContext context;

    public DiagnosticException(CoroutineContext context) {
        super(context.toString());
        this.context = context;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
