package unnamed;

import android.graphics.Insets;

/** The platform's android.graphics.Insets for four edges. */
public final class PlatformInsets {
    private PlatformInsets() {
    }

    public static Insets create(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
