package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ThemeUtils;

/**
 * Checks that a view is inflated under an AppCompat theme (AppCompat's ThemeUtils).
 */
public final class ThemeInflater {
    private ThemeInflater() {
    }

    public static void checkAppCompatTheme(View view, Context context) {
        ThemeUtils.checkAppCompatTheme(view, context);
    }
}
