/*
 * A static helper that reports whether a view has an OnClickListener attached.
 */
package unnamed;

import android.view.View;

public abstract class ViewClickUtils {
    public static boolean hasClickListeners(View v) {
        return v.hasOnClickListeners();
    }
}
