package unnamed;

/** A recipient that holds a key-encryption key, named by the key's identifier. */
public final class KekRecipientId extends RecipientId {
    public KekRecipientId(byte[] keyIdentifier) {
        super(null, null, keyIdentifier);
    }
}
