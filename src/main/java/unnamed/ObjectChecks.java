package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null-safe equality of the data classes' equals (kotlin's Intrinsics.areEqual).
 */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
