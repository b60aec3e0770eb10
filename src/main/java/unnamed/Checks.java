package unnamed;

/** A failed requirement on an argument (Kotlin's require): throws IllegalArgumentException. */
public final class Checks {
    private Checks() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
