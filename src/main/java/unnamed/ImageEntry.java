package unnamed;

/** One picture to generate: its key, the prompt and the size ("1280*1280", "1696*960"...). */
public final class ImageEntry {
    public final String key;
    public final String prompt;
    public final String size;

    public ImageEntry(String key, String prompt, String size) {
        this.key = key;
        this.prompt = prompt;
        this.size = size;
    }

    @Override
    public String toString() {
        return "ImageEntry(key=" + key + ", prompt=" + prompt + ", size=" + size + ")";
    }
}
