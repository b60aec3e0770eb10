/*
 * Text paired with a kind byte that decides how it prints.
 */
package unnamed;

public final class TaggedText {
    public final byte kind;
    public final String text;

    public TaggedText(String str, byte b) {
        this.kind = b;
        this.text = str;
    }

    @Override
    public String toString() {
        // Kind 1 wraps the text in angle brackets, so "b" prints as <b>. Any other kind falls back
        // to Object.toString.
        switch (this.kind) {
            case 1:
                return "<" + this.text + ">";
            default:
                return super.toString();
        }
    }
}
