/*
 * Sorts a list in place in natural order. Lists with fewer than two elements are left alone; any
 * other list needs mutually comparable elements.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class SortUtil extends CollectionHelpers {

    public static void sortList(List list) {

        if (list.size() > 1) {
            Collections.sort(list);
        }
    }
}
