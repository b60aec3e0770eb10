package unnamed;

/** Kotlin's Result.exceptionOrNull for the app's boxed outcomes (see NullChecks). */
public final class ResultHelper {
    private ResultHelper() {
    }

    public static Throwable exceptionOrNull(Object result) {
        return NullChecks.exceptionOrNull(result);
    }
}
