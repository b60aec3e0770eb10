/*
 * A built content item that hands both unwrapping to the platform object and its text form
 * straight to the wrapped accessor.
 */
package unnamed;

import android.view.ContentInfo;

/**
 * A built content item (AndroidX ContentInfoCompat): its accessor.
 */
public final class ContentInfoValue implements ContentInfoHolder {
    public final ContentInfoAccessor compat;

    public ContentInfoValue(ContentInfoAccessor compat) {
        this.compat = compat;
    }

    @Override
    public ContentInfo toContentInfo() {
        return this.compat.unwrap();
    }

    @Override
    public String toString() {
        // The text comes from the accessor's toString, so it shows the accessor's own format.
        return this.compat.toString();
    }
}
