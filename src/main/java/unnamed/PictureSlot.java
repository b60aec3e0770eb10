package unnamed;

/** A picture to find for a slide: page index, slot on the page, what to show and its caption. */
public final class PictureSlot {
    public final int page;
    public final int slot;
    public final String description;
    public final String caption;

    public PictureSlot(int page, int slot, String description, String caption) {
        this.page = page;
        this.slot = slot;
        this.description = description;
        this.caption = caption;
    }
}
