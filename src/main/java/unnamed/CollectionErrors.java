/*
 * Static throw helpers for collection code: one rejects writes as unsupported, the other reports
 * an empty collection.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Throw helpers of the collection copies. */
public final class CollectionErrors {
    private CollectionErrors() {
    }

    public static void throwReadOnly() {
        throw new UnsupportedOperationException();
    }

    public static void noSuchElement() {
        throw new NoSuchElementException("Collection is empty.");
    }
}
