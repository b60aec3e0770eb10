/*
 * Static helpers that combine two long parts into an encoded value and recognise the two encoded
 * infinities.
 */
package unnamed;

public abstract class Duration implements Comparable {

    public static final int ZERO;
    public static final long INFINITE;
    public static final long NEG_INFINITE;

    static {
        ZERO = 0;
        // forces TimeConstants to initialize
        int i = TimeConstants.marker;
        INFINITE = AppUtils.encodeDelay(4611686018427387903L);
        NEG_INFINITE = AppUtils.encodeDelay(-4611686018427387903L);
    }

    public static final long sum(long j, long j2) {
        // Whole millions of j2 are carried into j, and + binds before <<. For example, j=2 and
        // j2=3500000 give j4=5 and 5500000 << 1 = 11000000. Out-of-range sums are clamped and
        // encoded instead.
        long j3 = j2 / 1000000;
        long j4 = j + j3;
        if (-4611686018426L <= j4 && j4 < 4611686018427L) {
            int i = TimeConstants.marker;
            return j4 * 1000000L + (j2 - (1000000 * j3)) << 1;
        }
        return AppUtils.encodeDelay(LifecycleScopes.clamp(j4, -4611686018427387903L, 4611686018427387903L));
    }

    public static final boolean isInfinite(long j) {
        return j == INFINITE || j == NEG_INFINITE;
    }
}
