package unnamed;

import java.util.Collection;

/**
 * The starting capacity for a list made from an iterable: its size when it is a collection,
 * otherwise 10 (Kotlin's collectionSizeOrDefault), under the names the callers use.
 */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int collectionSizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static int sizeOrDefault(Iterable items) {
        return collectionSizeOrDefault(items);
    }

    public static int sizeOf(Iterable items) {
        return collectionSizeOrDefault(items);
    }

    public static int capacityOf(Iterable items) {
        return collectionSizeOrDefault(items);
    }
}
