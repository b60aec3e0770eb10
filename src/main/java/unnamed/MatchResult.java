/*
 * Immutable pass/fail result with an optional hit string, compared and hashed on both fields.
 */
package unnamed;

public final class MatchResult {
    public final boolean passed;
    public final String hit;

    public MatchResult(boolean passed, String hit) {
        this.passed = passed;
        this.hit = hit;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MatchResult)) return false;
        MatchResult other = (MatchResult) obj;
        return passed == other.passed && Logger2.areEqual(hit, other.hit);
    }

    @Override
    public final int hashCode() {
        // Uses 1231 and 1237 for true and false, the same values as Boolean.hashCode; a null hit
        // contributes 0.
        int result = passed ? 1231 : 1237;
        return result * 31 + (hit == null ? 0 : hit.hashCode());
    }

    @Override
    public final String toString() {
        return "Result(passed=" + passed + ", hit=" + hit + ")";
    }
}
