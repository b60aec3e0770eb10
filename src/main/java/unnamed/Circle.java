/*
 * Immutable circle shape item holding a centre, a radius, a colour and an alpha, compared by
 * value.
 */
package unnamed;

public final class Circle implements ShapeItem
{
    public final float cx;
    public final float cy;
    public final float radius;
    public final ColorValue color;
    public final float alpha;
    
    /**
     * The argument order puts alpha before color, which differs from the field order.
     */
    public Circle(final float cx, final float cy, final float radius, final float alpha, final ColorValue color) {
        super();
        this.cx = cx;
        this.cy = cy;
        this.radius = radius;
        this.color = color;
        this.alpha = alpha;
    }
    
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Circle)) {
            return false;
        }
        final Circle circle = (Circle)other;
        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0. This agrees
        // with the floatToIntBits values that hashCode uses for cx and alpha.
        return Float.compare(this.cx, circle.cx) == 0 && Float.compare(this.cy, circle.cy) == 0 && Float.compare(this.radius, circle.radius) == 0 && ObjectChecks.areEqual(this.color, circle.color) && Float.compare(this.alpha, circle.alpha) == 0;
    }
    
    @Override
    public final int hashCode() {
        // Folds cx, cy, radius, color and alpha in that order, multiplying by 31 at each step.
        // color must be non-null because its hashCode is called directly.
        return Float.floatToIntBits(this.alpha) + (this.color.hashCode() + ValueUtils.hashFloat(ValueUtils.hashFloat(Float.floatToIntBits(this.cx) * 31, 31, this.cy), 31, this.radius)) * 31;
    }
    
    @Override
    public final String toString() {
        return "Circle(cx=" + this.cx + ", cy=" + this.cy + ", r=" + this.radius + ", color=" + this.color + ", alpha=" + this.alpha + ')';
    }
}
