/*
 * Value wrapper around a platform DisplayCutout. Two wrappers are equal when ObjectUtils.equal
 * accepts their cutouts, and the hash is the cutout's own.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutWrapper {
   public final DisplayCutout cutout;

   public DisplayCutoutWrapper(DisplayCutout cutout) {
      this.cutout = cutout;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other != null) {
            Class otherClass = other.getClass();
            // The check needs exactly this class rather than an instanceof match, and it runs only
            // after the null check above.
            if (DisplayCutoutWrapper.class == otherClass) {
               DisplayCutoutWrapper that = (DisplayCutoutWrapper)other;
               result = ObjectUtils.equal(this.cutout, that.cutout);
               return result;
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The cutout's hashCode is called directly, so this needs a non-null cutout.
      return this.cutout.hashCode();
   }

   @Override
   public final String toString() {
      return "DisplayCutoutCompat{" + this.cutout + "}";
   }
}
