/*
 * Value object holding a series name and two counts, categories and values, compared and hashed
 * over all three fields.
 */
package unnamed;

public final class Mismatch implements ChartParseResult {
    public final int categories;
    public final String seriesName;
    public final int values;

    /**
     * The arguments come as categories, values and then seriesName, which differs from the field
     * order.
     */
    public Mismatch(int i, int i2, String str) {
        this.categories = i;
        this.seriesName = str;
        this.values = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Mismatch) {
            Mismatch mismatch = (Mismatch) obj;
            // seriesName is dereferenced here, so a null name makes equals throw.
            if (this.categories == mismatch.categories && this.seriesName.equals(mismatch.seriesName) && this.values == mismatch.values) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ValueUtils.hashString(31 * this.categories, 31, this.seriesName) + this.values;
    }

    @Override
    public final String toString() {
        // For categories 2, name s and values 3, this prints Mismatch(categories=2, seriesName=s,
        // values=3).
        return StringBuilders.appendValue(StringBuilders.joinFields("Mismatch(categories=", this.categories, ", seriesName=", this.seriesName, ", values="), this.values, ")");
    }
}
