package unnamed;

/** A backdrop image under ppt_backdrops: its name without suffix and its folder (null at the top). */
public final class BackdropEntry {
    public final String name;
    public final String folder;

    public BackdropEntry(String name, String folder) {
        this.name = name;
        this.folder = folder;
    }
}
