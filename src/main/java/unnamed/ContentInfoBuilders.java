package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Creates the platform builder of a content item (API 31 and above).
 */
public final class ContentInfoBuilders {
    private ContentInfoBuilders() {
    }

    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
