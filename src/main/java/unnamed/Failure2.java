package unnamed;

import java.io.Serializable;

/**
 * The failed outcome of a runCatching-style block, holding what was thrown. NullChecks reads it
 * back (and Kotlin's own Result.Failure too). A continuation must be resumed with
 * kotlin.ResultKt.createFailure instead, which the coroutine machinery recognises.
 */
public final class Failure2 implements Serializable {
    public final Throwable exception;

    public Failure2(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Failure2 && exception.equals(((Failure2) other).exception);
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
