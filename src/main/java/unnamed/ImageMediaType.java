/*
 * A singleton, reached through INSTANCE, whose only method converts it to androidx's media type.
 */
package unnamed;

import androidx.activity.result.contract.ActivityResultContracts;

/** Pictures only, for the photo picker: androidx's PickVisualMedia.ImageOnly. */
public final class ImageMediaType {
    public static final ImageMediaType INSTANCE = new ImageMediaType();

    private ImageMediaType() {
    }

    /**
     * Returns the shared ImageOnly object, so the picker lists images and no videos.
     */
    public ActivityResultContracts.PickVisualMedia.VisualMediaType toVisualMediaType() {
        return ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
    }
}
