/*
 * An immutable chart value that compares and hashes by label, value and total together.
 */
package unnamed;

/**
 * One labelled value of a chart; value is NaN for a gap. total marks a waterfall's total bar.
 */
public final class DataPoint {
    public final String label;
    public final double value;
    public final boolean total;

    public DataPoint(String label, double value, boolean total) {
        this.label = label;
        this.value = value;
        this.total = total;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataPoint)) {
            return false;
        }
        DataPoint that = (DataPoint) other;
        // Unlike ==, Double.compare treats two NaN gaps as equal and 0.0 and -0.0 as different,
        // which matches Double.hashCode, so equal points share a hash.
        return label.equals(that.label) && Double.compare(value, that.value) == 0 && total == that.total;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with factor 31, using 1231 or 1237 for total as
        // Boolean.hashCode does.
        return (label.hashCode() * 31 + Double.hashCode(value)) * 31 + (total ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "DataPoint(label=" + label + ", value=" + value + ", total=" + total + ")";
    }
}
