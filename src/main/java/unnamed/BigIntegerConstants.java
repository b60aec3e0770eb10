/*
 * Declares the int constant ZERO, set to 0 in a static block that also builds four BigInteger
 * values.
 */
package unnamed;

import java.math.BigInteger;

public abstract class BigIntegerConstants {
    public static final int ZERO;

    static {
        ZERO = 0;
        // The created values are not kept
        BigInteger.valueOf(0L);
        BigInteger.valueOf(1L);
        BigInteger.valueOf(2L);
        BigInteger.valueOf(4L);
    }
}
