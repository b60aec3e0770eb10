/*
 * Holds six layout measurements as an immutable value with field-wise equality, hashing and a
 * short debug string.
 */
package unnamed;

public final class MetricsGeom {
    public final int sheetCount;
    public final long cardWidth;
    public final int cardHeight;
    public final long cardTop;
    public final int bulletsTop;
    public final long bulletsHeight;

    /**
     * cardHeight and bulletsTop arrive as long but are stored as int, keeping only their low 32
     * bits; for example 4294967301 (2^32 + 5) is stored as 5.
     */
    public MetricsGeom(int sheetCount, long cardWidth, long cardHeight, long cardTop, long bulletsTop, long bulletsHeight) {
        this.sheetCount = sheetCount;
        this.cardWidth = cardWidth;
        this.cardHeight = (int) cardHeight;
        this.cardTop = cardTop;
        this.bulletsTop = (int) bulletsTop;
        this.bulletsHeight = bulletsHeight;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MetricsGeom)) return false;
        MetricsGeom other = (MetricsGeom) o;
        return sheetCount == other.sheetCount
                && cardWidth == other.cardWidth
                && cardHeight == other.cardHeight
                && cardTop == other.cardTop
                && bulletsTop == other.bulletsTop
                && bulletsHeight == other.bulletsHeight;
    }

    @Override
    public final int hashCode() {
        // The two int fields are widened to long and folded with the same high-xor-low step as the
        // long fields, so equal objects always hash alike.
        long height = cardHeight;
        long top = bulletsTop;
        int result = sheetCount;
        result = 31 * result + (int) (cardWidth ^ (cardWidth >>> 32));
        result = 31 * result + (int) (height ^ (height >>> 32));
        result = 31 * result + (int) (cardTop ^ (cardTop >>> 32));
        result = 31 * result + (int) (top ^ (top >>> 32));
        result = 31 * result + (int) (bulletsHeight ^ (bulletsHeight >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        // Uses short labels; the two int fields are cast to long, which prints the same digits.
        return "MetricsGeom(n=" + sheetCount +
                ", cardW=" + cardWidth +
                ", cardH=" + (long) cardHeight +
                ", cardTop=" + cardTop +
                ", bulletsTop=" + (long) bulletsTop +
                ", bulletsH=" + bulletsHeight + ")";
    }
}
