/*
 * Chooses a modulus polynomial over GF(2) in the constructor and exposes it for equality, hashing
 * and a readable form. Polynomials are stored as bit masks, where bit i is the coefficient of x^i.
 */
package unnamed;

public final class GaloisField {
	public final boolean binaryField = true;
	public final int polynomial;

	public GaloisField() {
		int poly;
		// Only the candidate 3 is tried, because the loop stops before 5.
		for (poly = 3; poly < 4; poly += 2) {
			if (poly != 0) {
				// Half of the highest bit index of the candidate sets how many rounds of the test
				// run.
				int degree = SlideLayoutChecker.highestBitIndex(poly) >>> 1;
				int x = 2;
				int i = 0;
				while (true) {
					if (i >= degree) {
						// The candidate passed every round, so it is kept.
						polynomial = poly;
						return;
					}
					// Each round squares x modulo poly, so round i holds X^(2^(i+1)) reduced.
					int a = SlideLayoutChecker.polynomialRemainder(x, poly);
					int b = SlideLayoutChecker.polynomialRemainder(x, poly);
					if (b != 0) {
						// Any bit at or above the top bit of poly is reduced away by XOR with
						// poly.
						int mask = 1 << SlideLayoutChecker.highestBitIndex(poly);
						// carry-less multiplication of a and b reduced by poly
						x = 0;
						while (a != 0) {
							if (((byte) (a & 1)) == 1) {
								x ^= b;
							}
							a >>>= 1;
							b <<= 1;
							if (b >= mask) {
								b ^= poly;
							}
						}
					}
					else {
						x = 0;
					}
					// gcd of (x ^ 2) and poly
					int r = x ^ 2;
					int next;
					// Euclid's algorithm on polynomials: it ends with r holding the gcd of x ^ 2
					// and poly, where x ^ 2 means x plus X.
					for (int d = poly; d != 0; d = next) {
						next = SlideLayoutChecker.polynomialRemainder(r, d);
						r = d;
					}
					// A shared factor means the candidate fails, so the search moves on to the
					// next odd candidate.
					if (r != 1) {
						break;
					}
					i++;
				}
			}
		}
		// No candidate passed, so the polynomial is 0.
		poly = 0;
		polynomial = poly;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof GaloisField) {
			GaloisField other = (GaloisField) obj;
			if (binaryField == other.binaryField && polynomial == other.polynomial) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return polynomial;
	}

	@Override
	public String toString() {
		String polyString = "";
		int poly = polynomial;
		if (poly == 0) {
			polyString = "0";
		}
		else {
			// Terms are printed from low to high degree. Example: 3 gives "1+x^1", and the full
			// text is "Finite Field GF(2^1) = GF(2)[X]/<1+x^1> ".
			if (((byte) (poly & 1)) == 1) {
				polyString = "1";
			}
			int mask = poly >>> 1;
			int degree = 1;
			while (mask != 0) {
				if (((byte) (mask & 1)) == 1) {
					polyString = new StringBuilder(polyString).append("+x^").append(degree).toString();
				}
				mask >>>= 1;
				++degree;
			}
		}
		return ValueUtils.appendTwo(new StringBuilder("Finite Field GF(2^").append(binaryField ? 1 : 0).
				append(") = GF(2)[X]/<"), polyString, "> ");
	}
}
