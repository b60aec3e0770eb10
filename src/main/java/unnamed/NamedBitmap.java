package unnamed;

import android.graphics.Bitmap;

/** A thumbnail and the id of the attachment it shows. */
public final class NamedBitmap {
    public final String id;
    public final Bitmap bitmap;

    public NamedBitmap(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }
}
