/*
 * Value object of label, size and hint, compared field by field and printed as Spec(label=…,
 * size=…, hint=…).
 */
package unnamed;

public final class Spec {
    public final String label;
    public final String size;
    public final String hint;

    public Spec(String str, String str2, String str3) {
        this.label = str;
        this.size = str2;
        this.hint = str3;
    }

    /**
     * All three fields must be non-null, because equals and hashCode call methods on them
     * directly.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Spec)) {
            return false;
        }
        Spec spec = (Spec) other;
        return this.label.equals(spec.label) && this.size.equals(spec.size) && this.hint.equals(spec.hint);
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal specs share a hash code.
        return this.hint.hashCode() + ValueUtils.hashString(this.label.hashCode() * 31, 31, this.size);
    }

    @Override
    public final String toString() {
        return ValueUtils.appendTwo(StringBuilders.builderOf("Spec(label=", this.label, ", size=", this.size, ", hint="), this.hint, ")");
    }
}
