/*
 * Successful chart-parse outcome holding the parsed spec and a skipped count, with value equality
 * over both fields.
 */
package unnamed;

public final class OkResult implements ChartParseResult {
    public final ChartSpec spec;
    public final int skipped;

    public OkResult(ChartSpec spec, int skipped) {
        this.spec = spec;
        this.skipped = skipped;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OkResult) {
                OkResult o = (OkResult) other;
                if (spec.equals(o.spec) && skipped == o.skipped) return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same two fields that equals compares, using factor 31: a spec hash of 10
        // with skipped 2 gives 312.
        return spec.hashCode() * 31 + skipped;
    }

    @Override
    public final String toString() {
        return "Ok(spec=" + spec + ", skipped=" + skipped + ")";
    }
}
