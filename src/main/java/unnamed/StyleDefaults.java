package unnamed;

import java.util.List;

/** The slide styles to choose from: the theme presets. */
public final class StyleDefaults {
    public static final List<Theme> values = Theme.PRESETS;

    private StyleDefaults() {
    }
}
