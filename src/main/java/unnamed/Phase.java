package unnamed;

/** One status line of the tool phases catalog: its key and the text shown while it runs. */
public final class Phase {
    public final String key;
    public final String text;

    public Phase(String key, String text) {
        this.key = key;
        this.text = text;
    }

    @Override
    public String toString() {
        return "Phase(key=" + key + ", text=" + text + ")";
    }
}
