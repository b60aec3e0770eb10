/*
 * Immutable rectangle shape with float edges and a ColorValue; alpha is fixed at 1.0 and carries
 * no field. Equality compares the four edges bitwise through Float.compare, then the colors. The
 * hash and the string form both fold in the constant alpha.
 */
package unnamed;

public final class ColoredRect implements Shape {
    public final float left, top, right, bottom;
    public final ColorValue color;

    public ColoredRect(float left, float top, float right, float bottom, ColorValue color) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.color = color;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColoredRect)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and keeps 0.0f distinct from -0.0f, which matches
        // the floatToIntBits-based hash.
        if (Float.compare(left, ((ColoredRect) obj).left) != 0) {
            return false;
        }
        if (Float.compare(top, ((ColoredRect) obj).top) != 0) {
            return false;
        }
        if (Float.compare(right, ((ColoredRect) obj).right) != 0) {
            return false;
        }
        if (Float.compare(bottom, ((ColoredRect) obj).bottom) != 0) {
            return false;
        }
        if (!color.equals(((ColoredRect) obj).color)) {
            return false;
        }
        // Both sides are the fixed alpha 1.0, so this check always passes.
        if (Float.compare(1.0f, 1.0f) != 0) {
            return false;
        }
        return true;
    }

    @Override
	public int hashCode() {
        // Chains left, top, right and bottom through ValueUtils.hashFloat with factor 31, adds the
        // color's hash, multiplies by 31, then adds the bits of alpha 1.0.
        return (Float.floatToIntBits(1.0f) + ((this.color.hashCode() + ValueUtils.hashFloat(ValueUtils.hashFloat(ValueUtils.hashFloat(Float.floatToIntBits(left) * 31, 31, top), 31, right), 31, bottom)) * 31));
    }

    @Override
	public String toString() {
        return "Rect(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ", color=" + color + ", alpha=1.0)";
    }
}
