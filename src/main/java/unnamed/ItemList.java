/*
 * Holder for one raw ArrayList that is created empty and, being final, is never reassigned.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items;

    public ItemList() {
        this.items = new ArrayList();
    }
}
