package unnamed;

import java.util.Collection;

/** The valid indices of a collection (Kotlin's indices): 0 up to size - 1. */
public final class Iterable2 {
    private Iterable2() {
    }

    public static IndexRange indices(Collection items) {
        return new IndexRange(0, items.size() - 1);
    }
}
