package unnamed;

/**
 * A polynomial with coefficients in {@link GaloisField}.
 */
public final class FinitePolynomial {
    public GaloisField field;
    public int degree;
    public int[] coefficients;

    public FinitePolynomial() {}

    /**
     * Creates the polynomial <tt>Y^deg</tt> over the given field.
     *
     * @param gf
     *            the field of the coefficients.
     * @param deg
     *            the degree of the polynomial.
     */
    public FinitePolynomial(GaloisField gf, int deg) {
        field = gf;
        degree = deg;
        // Index i holds the coefficient of Y^i, so deg must be at least 0.
        coefficients = new int[deg + 1];
        coefficients[deg] = 1;
    }

    /**
     * Computes the overall degree of an array of simple polynomials (degree 0,
     * i.e., an array of GF elements). An empty array has degree -1.
     *
     * @param coeff
     *            The array of GF elements.
     * @return The array's degree (-1 for the empty array).
     */
    public static int degreeOf(int[] coeff) {
        // Trailing zero coefficients are ignored. An all-zero array gives -1.
        int d = coeff.length - 1;
        while (d >= 0 && coeff[d] == 0)
            d--;

        return d;
    }

    /**
     * Builds this polynomial plus one; the sum is not returned.
     */
    public void addOne() {
        // The result is built in a local object, and this polynomial's fields are never changed.
        int[] a1 = new int[] {1};
        int[] res = null;
        // res = a1 + coefficients, added coefficient-wise by XOR
        if (a1.length < coefficients.length) {
            res = new int[coefficients.length];
            System.arraycopy(coefficients, 0, res, 0, coefficients.length);
            // Only index 0 overlaps the constant 1. For example, coefficients {3, 5} give {2, 5}.
            for (int i = a1.length - 1; i >= 0; i--) {
                res[i] = coefficients[i] ^ a1[i];
            }
        } else {
            res = new int[a1.length];
            System.arraycopy(a1, 0, res, 0, a1.length);
            for (int i = coefficients.length - 1; i >= 0; i--) {
                res[i] = a1[i] ^ coefficients[i];
            }
        }

        FinitePolynomial p = new FinitePolynomial();
        p.field = field;

        int degree = degreeOf(res);
        // A zero sum is stored as one zero coefficient, and the loop below then brings its degree
        // to -1.
        if (degree == -1) {
            p.coefficients = new int[1];
        } else {
            if (res.length == degree + 1) {
                p.coefficients = new int[res.length];
                System.arraycopy(res, 0, p.coefficients, 0, res.length);
            } else {
                p.coefficients = new int[degree + 1];
                System.arraycopy(res, 0, p.coefficients, 0, degree + 1);
            }
        }
        p.degree = p.coefficients.length - 1;

        while ((p.degree >= 0) && (p.coefficients[p.degree] == 0)) {
            p.degree--;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof FinitePolynomial)) {
            return false;
        }

        FinitePolynomial f = (FinitePolynomial)other;
        // Coefficients are compared only up to their actual degree, so trailing zeros in either
        // array do not matter.
        if (field.equals(f.field) && degree == f.degree) {
            int[] other_coeff = f.coefficients;
            int n = degreeOf(coefficients);

            if (n == degreeOf(other_coeff)) {
                for (int i = 0; i <= n; i++) {
                    if (coefficients[i] != other_coeff[i]) {
                        return false;
                    }
                }

                return true;
            }

        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = field.polynomial;
        for (int i = 0; i < coefficients.length; i++) {
            hash *= 31;
            hash += coefficients[i];
        }
        return hash;
    }

    @Override
    public String toString() {
        String s = " Polynomial over " + field.toString() + ": \n";
        for (int i = 0; i < coefficients.length; i++) {
            // coefficient written as bits, most significant first
            int coefficient = coefficients[i];
            String bits = "";
            // Runs once when field.hasBits is set, emitting just the lowest bit, and not at all
            // otherwise.
            for (int j = 0; j < (field.binaryField ? 1 : 0); j++) {
                bits = (((byte) coefficient & 1) == 0 ? "0" : "1") + bits;
                coefficient >>>= 1;
            }
            s += bits + "Y^" + i + "+";
        }
        s += ";";

        return s;
    }
}
