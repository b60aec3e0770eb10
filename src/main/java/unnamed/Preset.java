/*
 * Three shared presets, each built from an integer and a size; construction creates a polynomial
 * over a new GaloisField from the integer.
 */
package unnamed;

public final class Preset {
    public static final Preset SMALL = new Preset(17669, 384);
    public static final Preset MEDIUM = new Preset(35851, 640);
    public static final Preset LARGE = new Preset(57637, 640);

    public Preset(int i, int i2) {
        Math.ceil(i2 / 128);
        GaloisField field = new GaloisField();
        new FinitePolynomial(field, i).addOne();
    }
}
