package unnamed;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * What a photo picker should offer: pictures only when mediaType is ImageMediaType.INSTANCE,
 * pictures and videos when it is left null. ResultLauncher turns it into androidx's
 * PickVisualMediaRequest.
 */
public final class MediaRequest {
    public ImageMediaType mediaType;

    public PickVisualMediaRequest toPickRequest() {
        ActivityResultContracts.PickVisualMedia.VisualMediaType type = mediaType != null
                ? mediaType.toVisualMediaType()
                : ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        return new PickVisualMediaRequest.Builder().setMediaType(type).build();
    }
}
