/*
 * A value object for one chart point, with equality, hash and text form over all four fields.
 */
package unnamed;

/** One point of a scatter or bubble chart; size is NaN outside bubble charts. */
public final class ScatterPoint {
    public final double x;
    public final double y;
    public final double size;
    public final String label;

    public ScatterPoint(double x, double y, double size, String label) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.label = label;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScatterPoint)) {
            return false;
        }
        ScatterPoint that = (ScatterPoint) other;
        // Double.compare makes NaN sizes equal each other, so two non-bubble points can match,
        // while 0.0 and -0.0 differ. label is dereferenced, so it must be non-null here and in
        // hashCode.
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0 && Double.compare(size, that.size) == 0
                && label.equals(that.label);
    }

    @Override
    public int hashCode() {
        // Mixes the fields with factor 31 in field order. Double.hashCode agrees with
        // Double.compare, so equal points get equal hashes.
        return ((Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(size)) * 31 + label.hashCode();
    }

    @Override
    public String toString() {
        return "ScatterPoint(x=" + x + ", y=" + y + ", size=" + size + ", label=" + label + ")";
    }
}
