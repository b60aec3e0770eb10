package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Static list builders and overflow guards standing for Kotlin's listOf / asList / indices and the
 * CollectionsKt throwIndexOverflow / throwCountOverflow helpers.
 */
public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    /** A read-only list of the given elements, in order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return ArraysKt.asList(elements);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return ArraysKt.asList(elements);
    }

    public static <T> List<T> arrayToList(T[] elements) {
        return ArraysKt.asList(elements);
    }

    /** The valid indices of the collection, 0 to size - 1. */
    public static IndexRange indices(Collection<?> collection) {
        return new IndexRange(0, collection.size() - 1);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    public static void throwCountOverflow() {
        CollectionsKt.throwCountOverflow();
    }
}
