/*
 * A ContentItem that wraps one ChartSpec, with equality, hashing and text form all deferring to
 * that spec.
 */
package unnamed;

public final class ChartHolder extends ContentItem {
   public final ChartSpec spec;

   public ChartHolder(ChartSpec spec) {
      this.spec = spec;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this != other) {
         // Identity is checked first. Otherwise the holder is equal only to another ChartHolder
         // whose spec is equal.
         if (other instanceof ChartHolder && this.spec.equals(((ChartHolder)other).spec)) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.spec.hashCode();
   }

   @Override
   public final String toString() {
      return "Chart(spec=" + this.spec + ")";
   }
}
