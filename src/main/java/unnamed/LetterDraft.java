package unnamed;

/** What the user has typed into a letter card so far; it outlives recycled rows. */
public final class LetterDraft {
    public String subject;
    public String body;
    public String recipient;
    public boolean showError;
}
