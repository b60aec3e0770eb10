package unnamed;

import java.util.List;

/**
 * A named group of bullets on a slide (a sub-heading with its items), with its number among the
 * numbered groups (-1 when unnumbered) and an optional icon.
 */
public final class ItemGroup {
    public final String label;
    public final List items;
    public final int index;
    public final String icon;

    public ItemGroup(int index, String name, String icon, List items) {
        this.index = index;
        this.label = name;
        this.icon = icon;
        this.items = items;
    }

    /** Kotlin's default-argument form: mask bit 4 leaves index at -1, bit 8 leaves icon null. */
    public ItemGroup(String name, List items, int index, String icon, int mask) {
        this((mask & 4) != 0 ? -1 : index, name, (mask & 8) != 0 ? null : icon, items);
    }

    /** A copy with new items (unless mask bit 2) and/or a new index (unless mask bit 4). */
    public static ItemGroup copyWith(ItemGroup group, List items, int index, int mask) {
        return new ItemGroup((mask & 4) != 0 ? group.index : index, group.label, group.icon,
                (mask & 2) != 0 ? group.items : items);
    }
}
