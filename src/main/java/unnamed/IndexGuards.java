package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's index-overflow guard (forEachIndexed past Int.MAX_VALUE). */
public final class IndexGuards {

    private IndexGuards() {
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
