/*
 * Wraps ObjectsCompat.equals: two nulls are equal, a single null is unequal.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

/**
 * Null-safe equality (AndroidX's ObjectsCompat.equals).
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean equal(Object first, Object second) {
        return ObjectsCompat.equals(first, second);
    }
}
