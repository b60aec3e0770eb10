/*
 * Adapts the platform InputContentInfo to ClipSource, forwarding every call to the wrapped object.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ClipSource {
    public final InputContentInfo info;

    /**
     * The argument must be an InputContentInfo, or the cast throws ClassCastException.
     */
    public InputContentInfoWrapper(Object obj) {
        this.info = (InputContentInfo) obj;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }


    @Override
    public final Uri getUri() {
        return this.info.getContentUri();
    }


    /**
     * Gives up the temporary read permission that the platform granted for the content URI.
     */
    @Override
    public final void release() {
        this.info.releasePermission();
    }

    @Override
    public final Uri getFallbackUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    /**
     * Hands back the wrapped InputContentInfo itself, not a copy.
     */
    @Override
    public final Object getContent() {
        return this.info;
    }
}
