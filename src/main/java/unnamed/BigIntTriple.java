/*
 * Holds three BigInteger values and a ValidationParams tag. Equality and hashing use only the
 * three numbers, so two triples with different tags still compare equal.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntTriple {
   public final BigInteger third;
   public final BigInteger first;
   public final BigInteger second;
   public final ValidationParams tag;

   public BigIntTriple(BigInteger first, BigInteger second, BigInteger third, ValidationParams tag) {
      this.third = third;
      this.first = first;
      this.second = second;
      this.tag = tag;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof BigIntTriple)) {
         return false;
      } else {
         BigIntTriple that = (BigIntTriple)other;
         BigInteger otherFirst = that.first;
         BigInteger ownFirst = this.first;
         boolean result;
         // Here "x ^ true" negates x, so each "!(... ^ true)" reduces to a plain equals call. All
         // three components must match, compared pairwise in order first, second, third.
         if (!(otherFirst.equals(ownFirst) ^ true) && !(that.second.equals(this.second) ^ true) && !(that.third.equals(this.third) ^ true)) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // XOR of the three hashes, with the tag left out to match equals. Example: triples (1, 2, 3)
      // and (2, 1, 3) hash alike but are not equal.
      return this.first.hashCode() ^ this.second.hashCode() ^ this.third.hashCode();
   }
}
