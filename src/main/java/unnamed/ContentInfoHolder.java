package unnamed;

import android.view.ContentInfo;

/**
 * Something that holds a platform content item.
 */
public interface ContentInfoHolder {
    ContentInfo toContentInfo();
}
