package unnamed;

/** One step of a data-class hashCode: (hash + the field's hash) * factor. */
public final class HashHelper {
    private HashHelper() {
    }

    public static int addHash(int hash, int factor, String field) {
        return (hash + (field == null ? 0 : field.hashCode())) * factor;
    }
}
