package unnamed;

import java.util.ArrayList;

/** One laid-out page of an exported PDF: its size in points and what goes where on it. */
public final class PageSize {
    public final int width;
    public final int height;
    /** The placed pieces, top to bottom. */
    public final ArrayList<Placed> items = new ArrayList<>();

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A piece at a vertical position: lines [fromLine, toLine) of a text layout, a table row, a
     * chart or an image.
     */
    public static final class Placed {
        public final Object content;
        public final float top;
        public final float height;
        public final int fromLine;
        public final int toLine;

        public Placed(Object content, float top, float height, int fromLine, int toLine) {
            this.content = content;
            this.top = top;
            this.height = height;
            this.fromLine = fromLine;
            this.toLine = toLine;
        }
    }
}
