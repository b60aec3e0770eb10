/*
 * Caps a LinkedHashMap: the eldest entry is evicted whenever an insertion brings the size to 716,
 * leaving at most 715 entries.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLinkedHashMap extends LinkedHashMap {
    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        return size() >= 716;
    }

    public BoundedLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
