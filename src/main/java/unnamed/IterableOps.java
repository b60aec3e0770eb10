package unnamed;

import java.util.Collection;

/**
 * The size of an Iterable when it is a Collection, else 10 (kotlin's collectionSizeOrDefault).
 */
public final class IterableOps {
    private IterableOps() {
    }

    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
