/*
 * Wraps a LinkedHashMap in access order, so iteration runs least recently used first.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LruCache2 {
    public final LinkedHashMap entries = new LinkedHashMap<>(
            0, 0.75F, true
    );
}
