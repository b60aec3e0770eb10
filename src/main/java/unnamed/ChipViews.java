package unnamed;

/**
 * The views of one image chip in the attachment row: its root and the thumbnail inside it.
 */
public final class ChipViews {

    public final Object root;

    public final Object image;

    public ChipViews(Object root, Object image) {
        this.root = root;
        this.image = image;
    }
}
