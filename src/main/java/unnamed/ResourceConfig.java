package unnamed;

import android.content.pm.ActivityInfo;

/** The configuration changes that wrapped resources follow: night mode and density. */
public final class ResourceConfig {
    public static final int FLAGS = ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_DENSITY;

    private ResourceConfig() {
    }
}
