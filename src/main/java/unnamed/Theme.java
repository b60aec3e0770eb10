package unnamed;

import java.util.List;

/**
 * A colour theme of the slides. A backdrop's folder under ppt_backdrops names the theme it goes
 * with; the first preset is the default.
 */
public final class Theme {
    public static final List<Theme> PRESETS = CollectionUtils2.listOf(
            new Theme("blue", 0xFF1F4E79, 0xFF85B7EB),
            new Theme("green", 0xFF2E6B3A, 0xFF8CC99B),
            new Theme("red", 0xFF8E2A2A, 0xFFE39A9A),
            new Theme("gray", 0xFF3C3C46, 0xFFB4B4BE));

    public final String name;
    /** Titles and bars. */
    public final int primaryColor;
    /** Highlights. */
    public final int accentColor;

    public Theme(String name, int primaryColor, int accentColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }

    /** The preset named like the folder, or null. */
    public static Theme forFolder(String folder) {
        for (Theme theme : PRESETS) {
            if (theme.name.equals(folder)) return theme;
        }
        return null;
    }
}
