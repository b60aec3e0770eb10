package unnamed;

import android.graphics.Bitmap;

/** An image laid out in an exported PDF. */
public final class PdfImage {
    public final Bitmap bitmap;

    public PdfImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
