/*
 * Immutable value object for one card: the name and index of its dimension, the card's own index,
 * four outer coordinates (x, y, cx, cy) and four inner values (innerX, innerY, innerW, innerH).
 * Equality, hashing and the text form all cover every field. Two instances built from the same
 * arguments therefore compare equal and hash alike.
 */
package unnamed;

public final class DimCardGeom {

    public final String dimName;
    public final int dimIndex;
    public final int cardIndex;
    public final long x;
    public final long y;
    public final long cx;
    public final long cy;
    public final long innerX;
    public final long innerY;
    public final long innerW;
    public final long innerH;

    public DimCardGeom(
            String dimName,
            int dimIndex,
            int cardIndex,
            long x,
            long y,
            long cx,
            long cy,
            long innerX,
            long innerY,
            long innerW,
            long innerH) {
        // Throws NullPointerException if dimName is null. This check is what lets hashCode call
        // dimName.hashCode() without its own null test.
        dimName.getClass();
        this.dimName = dimName;
        this.dimIndex = dimIndex;
        this.cardIndex = cardIndex;
        this.x = x;
        this.y = y;
        this.cx = cx;
        this.cy = cy;
        this.innerX = innerX;
        this.innerY = innerY;
        this.innerW = innerW;
        this.innerH = innerH;
    }

    /**
     * Compares dimName through Logger2.areEqual and every numeric field with ==, so a single
     * differing coordinate makes the objects unequal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DimCardGeom)) {
            return false;
        }
        DimCardGeom dimCardGeom = (DimCardGeom) obj;
        return Logger2.areEqual(this.dimName, dimCardGeom.dimName)
                && this.dimIndex == dimCardGeom.dimIndex
                && this.cardIndex == dimCardGeom.cardIndex
                && this.x == dimCardGeom.x
                && this.y == dimCardGeom.y
                && this.cx == dimCardGeom.cx
                && this.cy == dimCardGeom.cy
                && this.innerX == dimCardGeom.innerX
                && this.innerY == dimCardGeom.innerY
                && this.innerW == dimCardGeom.innerW
                && this.innerH == dimCardGeom.innerH;
    }

    public final int hashCode() {
        // Combines the fields in declaration order with a multiply-by-31 chain, so swapping two
        // field values usually changes the hash.
        int hashCode = this.dimName.hashCode();
        int i = this.dimIndex;
        int i2 = this.cardIndex;
        long j = this.x;
        long j2 = this.y;
        long j3 = this.cx;
        long j4 = this.cy;
        long j5 = this.innerX;
        long j6 = this.innerY;
        long j7 = this.innerW;
        long j8 = this.innerH;
        // Each long is folded to an int by XORing its high 32 bits into its low 32 bits, as
        // Long.hashCode does. For example, x = 1L << 32 contributes (int) (0x100000001) = 1.
        return (((((((((hashCode * 31 + i) * 31 + i2) * 31 + ((int) (j ^ (j >>> 32)))) * 31
                + ((int) (j2 ^ (j2 >>> 32)))) * 31
                + ((int) (j3 ^ (j3 >>> 32)))) * 31
                + ((int) (j4 ^ (j4 >>> 32)))) * 31
                + ((int) (j5 ^ (j5 >>> 32)))) * 31
                + ((int) (j6 ^ (j6 >>> 32)))) * 31
                + ((int) (j7 ^ (j7 >>> 32)))) * 31
                + ((int) (j8 ^ (j8 >>> 32)));
    }

    /**
     * Lists all eleven fields in declaration order, for example DimCardGeom(dimName=...,
     * dimIndex=..., ...).
     */
    public final String toString() {
        String str = this.dimName;
        int i = this.dimIndex;
        int i2 = this.cardIndex;
        long j = this.x;
        long j2 = this.y;
        long j3 = this.cx;
        long j4 = this.cy;
        long j5 = this.innerX;
        long j6 = this.innerY;
        long j7 = this.innerW;
        long j8 = this.innerH;
        StringBuilder sb = new StringBuilder();
        sb.append("DimCardGeom(dimName=");
        sb.append(str);
        sb.append(", dimIndex=");
        sb.append(i);
        sb.append(", cardIndex=");
        sb.append(i2);
        sb.append(", x=");
        sb.append(j);
        sb.append(", y=");
        sb.append(j2);
        sb.append(", cx=");
        sb.append(j3);
        sb.append(", cy=");
        sb.append(j4);
        sb.append(", innerX=");
        sb.append(j5);
        sb.append(", innerY=");
        sb.append(j6);
        sb.append(", innerW=");
        sb.append(j7);
        sb.append(", innerH=");
        sb.append(j8);
        sb.append(')');
        return sb.toString();
    }
}
