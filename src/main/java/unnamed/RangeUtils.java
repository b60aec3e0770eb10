package unnamed;

/** Kotlin's `until` range for the copied code: the ints from start up to, not including, end. */
public final class RangeUtils {
    private RangeUtils() {
    }

    public static IndexRange until(int start, int end) {
        return IndexRange.until(start, end);
    }
}
