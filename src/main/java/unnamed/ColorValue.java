/*
 * An immutable ARGB colour value, compared and hashed by its packed int.
 */
package unnamed;

/**
 * An ARGB colour of a drawn shape.
 */
public final class ColorValue {
    public final int argb;

    public ColorValue(int argb) {
        this.argb = argb;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColorValue && ((ColorValue) other).argb == this.argb;
    }

    @Override
    public int hashCode() {
        return this.argb;
    }

    @Override
    public String toString() {
        // toHexString drops leading zeros, so 0x000000ff prints as #ff.
        return "Color(argb=#" + Integer.toHexString(this.argb) + ")";
    }
}
