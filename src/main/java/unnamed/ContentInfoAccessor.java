package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Read access to a received content item (AndroidX ContentInfoCompat's Compat impl).
 */
public interface ContentInfoAccessor {
    ClipData getClip2();

    int getFlags2();

    int getSource2();

    ContentInfo unwrap();
}
