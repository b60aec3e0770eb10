/*
 * Shares one static list, taken from EmptyItemsHolder.ITEMS, through one field.
 */
package unnamed;

import java.util.List;

public abstract class DefaultLists {
    public static final List emptyItems = EmptyItemsHolder.ITEMS;
}
