package unnamed;

/**
 * A value-style parse result holding only an axis count; equals, hashCode and toString all depend
 * on count alone.
 */
public final class RadarAxes implements ChartParseResult {
    public final int count;

    public RadarAxes(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RadarAxes)) {
            return false;
        }
        RadarAxes target = (RadarAxes)other;
        return this.count == target.count;
    }

    @Override
    public final int hashCode() {
        // Using count itself as the hash keeps the hashes of equal objects equal, as equals
        // requires.
        return this.count;
    }

    @Override
    public final String toString() {
        return ValueUtils.concatWithInt(this.count, "RadarAxes(count=", ")");
    }
}
