/*
 * Immutable pair of heights, cellH and listH; equality and hashing depend only on these two
 * fields.
 */
package unnamed;

public final class QuadGeom {

    public final long cellH;
    public final long listH;

    public QuadGeom(long cellH, long listH) {
        this.cellH = cellH;
        this.listH = listH;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuadGeom)) {
            return false;
        }
        QuadGeom quadGeom = (QuadGeom) obj;
        return this.cellH == quadGeom.cellH && this.listH == quadGeom.listH;
    }

    public final int hashCode() {
        long j = this.cellH;
        long j2 = this.listH;
        // The two constant terms are the same for every instance and do not change which objects
        // collide. Only cellH and listH vary the result.
        return ((((int) (j ^ (j >>> 32))) + 160062672) * 31 + 4943856) * 31 + ((int) ((j2 >>> 32) ^ j2));
    }

    public final String toString() {
        long j = this.cellH;
        long j2 = this.listH;
        // The widths printed here are fixed text, not fields.
        StringBuilder sb = new StringBuilder("QuadGeom(cellW=5163312, cellH=");
        sb.append(j);
        sb.append(", listW=4943856, listH=");
        sb.append(j2);
        sb.append(')');
        return sb.toString();
    }
}
