package unnamed;

/**
 * Turns one labelled text of the user guide (HelpContentProvider) into a section: its label as a
 * heading, then the text.
 */
public final class SelectorFunction implements ClickHandler {
    public final byte kind;

    public SelectorFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        LabeledValue section = (LabeledValue) item;
        return "## " + section.label + "\n\n" + section.value;
    }
}
