package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

/**
 * Array helpers over kotlin's ArraysKt.
 */
public final class ArrayOps {
    private ArrayOps() {
    }

    public static Set toSet(Object[] array) {
        return ArraysKt.toSet(array);
    }
}
