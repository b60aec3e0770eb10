package unnamed;

import java.io.Serializable;

/**
 * The failed outcome of a runCatching-style block, holding what was thrown. NullChecks reads it
 * back (and Kotlin's own Result.Failure too). A continuation must be resumed with
 * kotlin.ResultKt.createFailure instead, which the coroutine machinery recognises.
 */
public final class ResultFailure implements Serializable {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResultFailure && exception.equals(((ResultFailure) other).exception);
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
