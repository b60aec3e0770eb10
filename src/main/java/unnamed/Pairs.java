package unnamed;

/** Builds the app's pair (Kotlin's `a to b`). */
public final class Pairs {
    private Pairs() {
    }

    public static ImageItem of(Object first, Object second) {
        return new ImageItem(first, second);
    }
}
