package unnamed;

/**
 * Constants of the Duration encoding: nanoseconds per millisecond and the largest value kept in
 * nanoseconds. Reading marker loads the class.
 */
public final class TimeConstants {
    public static final int marker = 0;
    public static final long NANOS_IN_MILLIS = 1000000L;
    public static final long MAX_NANOS = 4611686018426999999L;

    private TimeConstants() {
    }
}
