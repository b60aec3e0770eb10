/*
 * Models a polynomial over a binary Galois field, with coefficients stored from the highest degree
 * down to the constant term. The constructor trims leading zeros, so the first coefficient is
 * nonzero unless the polynomial is zero, and getDegree and isZero depend on that. addOrSubtract
 * XORs the two arrays after aligning their low-order ends. toString prints each nonzero
 * coefficient as a power of a, using the field's log table.
 */
package unnamed;

public final class GaloisPolynomial {
  public final int[] coefficients;
  public final GaloisField2 field;

  /**
   * Rejects an empty array. Leading zeros are stripped, so {0,0,5,3} becomes {5,3}, and an
   * all-zero array becomes {0}. When there is nothing to trim, the caller's array is stored as
   * given.
   */
  public GaloisPolynomial(GaloisField2 galoisField2, int[] coefficients) {
    if (coefficients.length == 0) {
      Logger.error();
      throw null;
    }
    this.field = galoisField2;
    int length = coefficients.length;
    if (length > 1 && coefficients[0] == 0) {
      int i = 1;
      while (i < length && coefficients[i] == 0) {
        i++;
      }
      if (i == length) {
        this.coefficients = new int[]{0};
      } else {
        int[] trimmed = new int[length - i];
        this.coefficients = trimmed;
        System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
      }
    } else {
      this.coefficients = coefficients;
    }
  }

  /**
   * In characteristic 2, addition and subtraction are both XOR. With larger {1,2,3} and smaller
   * {4,5}, the difference is 1, so sum becomes {1, 2^4, 3^5} = {1,6,6}. Terms that cancel leave
   * leading zeros, and the constructor then trims them.
   */
  public final GaloisPolynomial addOrSubtract(GaloisPolynomial galoisPolynomial) {
    GaloisField2 otherField = galoisPolynomial.field;
    GaloisField2 ownField = this.field;
    int i = 0;
    if (!ownField.equals(otherField)) {
      Asn1Util.fail("GenericGFPolys do not have same GenericGF field");
      return null;
    } else if (isZero()) {
      return galoisPolynomial;
    } else {
      if (galoisPolynomial.isZero()) {
        return this;
      }
      int[] larger = galoisPolynomial.coefficients;
      int[] smaller = this.coefficients;
      if (smaller.length > larger.length) {
        int[] temp = larger;
        larger = smaller;
        smaller = temp;
      }
      int[] sum = new int[larger.length];
      int length = larger.length - smaller.length;
      System.arraycopy(larger, 0, sum, 0, length);
      while (length < larger.length) {
        sum[length] = larger[length] ^ smaller[i];
        length++;
        i++;
      }
      return new GaloisPolynomial(ownField, sum);
    }
  }

  public final int getDegree() {
    return coefficients.length - 1;
  }

  /**
   * This test is valid only because of the trimming: the zero polynomial is the only one whose
   * leading coefficient is 0.
   */
  public final boolean isZero() {
    return coefficients[0] == 0;
  }

  @Override
  public final String toString() {
    if (isZero()) {
      return "0";
    }
    StringBuilder sb = new StringBuilder(getDegree() * 8);
    for (int degree = getDegree(); degree >= 0; degree--) {
      // The coefficient of degree d sits at index length-1-d, so the constant term is the last
      // element.
      int coefficient = coefficients[(coefficients.length - 1) - degree];
      if (coefficient != 0) {
        if (coefficient < 0) {
          sb.append(degree == getDegree() ? "-" : " - ");
          coefficient = -coefficient;
        } else if (sb.length() > 0) {
          sb.append(" + ");
        }
        // A coefficient is printed for the constant term or when it is not 1. Its log gives "1"
        // for a^0, "a" for a^1, and "a^n" otherwise.
        if (degree == 0 || coefficient != 1) {
          GaloisField2 galoisField2 = field;
          if (coefficient == 0) {
            galoisField2.getClass();
            Logger.error();
            return null;
          }
          int alphaPower = galoisField2.logTable[coefficient];
          if (alphaPower == 0) {
            sb.append('1');
          } else if (alphaPower == 1) {
            sb.append('a');
          } else {
            sb.append("a^");
            sb.append(alphaPower);
          }
        }
        // Degree 1 prints x, higher degrees print x^n, and the constant term prints no variable.
        if (degree != 0) {
          if (degree == 1) {
            sb.append('x');
          } else {
            sb.append("x^");
            sb.append(degree);
          }
        }
      }
    }
    return sb.toString();
  }
}
