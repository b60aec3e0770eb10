/*
 * Immutable holder that prints as "(code, text)"; it defines no equals or hashCode, so two pairs
 * compare by identity.
 */
package unnamed;

/** A code with its text. */
public final class IntStringPair {
    public final int code;
    public final String text;

    public IntStringPair(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String toString() {
        return "(" + code + ", " + text + ")";
    }
}
