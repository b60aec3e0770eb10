/*
 * The size helpers return a Collection's own size and 10 for any other Iterable, as a capacity
 * guess; sizeHint is only an alias for the first.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Kotlin's collectionSizeOrDefault(10) and flatten(), used to size and join lists.
 */
public final class IterableUtils {

    private IterableUtils() {
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }

    public static int sizeHint(Iterable<?> iterable) {
        return collectionSizeOrDefault(iterable);
    }

    /**
     * The inner iterables are copied in order into one new list; an empty outer iterable gives an
     * empty list.
     */
    public static <T> List<T> flatten(Iterable<? extends Iterable<? extends T>> lists) {
        return CollectionsKt.flatten(lists);
    }
}
