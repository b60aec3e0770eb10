package unnamed;

import kotlin.Result;

/**
 * Reads the throwable out of a runCatching-style outcome: a ResultFailure or Kotlin's Result.Failure
 * gives its exception, any other value gives null (Result.exceptionOrNull).
 */
public final class NullChecks {

    private NullChecks() {
    }

    public static Throwable exceptionOrNull(Object result) {
        if (result instanceof ResultFailure) return ((ResultFailure) result).exception;
        if (result instanceof Result.Failure) return ((Result.Failure) result).exception;
        return null;
    }

    public static Throwable failureOf(Object result) {
        return exceptionOrNull(result);
    }

    public static Throwable getFailure(Object result) {
        return exceptionOrNull(result);
    }
}
