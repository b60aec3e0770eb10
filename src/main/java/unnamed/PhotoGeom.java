/*
 * Value pair of a CardGeometry and an image height, with equality and hashing over both fields.
 */
package unnamed;

public final class PhotoGeom {
    public final CardGeometry card;
    public final long imgHeight;

    public PhotoGeom(CardGeometry card, long imgHeight) {
        this.card = card;
        this.imgHeight = imgHeight;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof PhotoGeom) {
                PhotoGeom other = (PhotoGeom)object;
                // card is dereferenced directly, so a null card here throws instead of comparing.
                if (!this.card.equals(other.card)) return false;
                if (this.imgHeight != other.imgHeight) return false;
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // imgHeight is folded as Long.hashCode does, by XORing its high and low 32 bits; for
        // example, 2^32+5 contributes 4.
        return this.card.hashCode() * 31 + (int)(this.imgHeight ^ this.imgHeight >>> 32);
    }

    @Override
    public final String toString() {
        return "PhotoGeom(card=" + this.card + ", imgH=" + this.imgHeight + ")";
    }
}
