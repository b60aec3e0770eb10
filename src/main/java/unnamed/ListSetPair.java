package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Holds a List together with a Set.
 */
public final class ListSetPair {
    public final List items;
    public final Set keys;

    /**
     * Both collections are stored as given, without copying.
     */
    public ListSetPair(List list, Set set) {
        this.items = list;
        this.keys = set;
    }
}
