package unnamed;

/**
 * Read before a duration is encoded so that the duration helpers are initialised first (as the
 * compiled Kotlin Duration code does); the value itself is not used.
 */
public final class DurationUnits {
    public static final int LOAD_MARKER = 0;

    private DurationUnits() {
    }
}
