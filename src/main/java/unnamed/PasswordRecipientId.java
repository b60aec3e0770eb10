package unnamed;

/** A password recipient: it carries no identifier, so all password recipients match. */
public final class PasswordRecipientId extends RecipientId {
    public PasswordRecipientId() {
        super(null, null, null);
    }
}
