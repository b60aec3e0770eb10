package unnamed;

import java.util.List;

/**
 * Column widths of a bullets slide, in the outline's width units: the widest one first, then the
 * narrower ones tried when the text does not fit.
 */
public final class LayoutDefaults {
    public static final int value = 2000;
    public static final List<Integer> values = CollectionUtils2.listOf(2000, 1900, 1800, 1700, 1600, 1500, 1400);

    private LayoutDefaults() {
    }
}
