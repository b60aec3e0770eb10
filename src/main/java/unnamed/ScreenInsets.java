/*
 * Holds four immutable edge offsets with value equality. of() returns the shared ZERO instance for
 * all-zero input and a new object otherwise. toInsets converts the values to the platform Insets
 * through PlatformInsets.create.
 */
package unnamed;

import android.graphics.Insets;

public final class ScreenInsets {
   public static final ScreenInsets ZERO = new ScreenInsets(0, 0, 0, 0);
   public final int bottom;
   public final int left;
   public final int right;
   public final int top;

   public ScreenInsets(int left, int top, int right, int bottom) {
      super();
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public static ScreenInsets of(int left, int top, int right, int bottom) {
      Object insets;
      if (left == 0 && top == 0 && right == 0 && bottom == 0) {
         // All-zero insets share one instance
         insets = ZERO;
      } else {
         insets = new ScreenInsets(left, top, right, bottom);
      }

      return (ScreenInsets)insets;
   }

   public final Insets toInsets() {
      int left = this.left;
      int top = this.top;
      int right = this.right;
      int bottom = this.bottom;
      return PlatformInsets.create(left, top, right, bottom);
   }

   @Override
   public String toString() {
      // For example, insets 1, 2, 3 and 4 print as "Insets{left=1, top=2, right=3, bottom=4}".
      StringBuilder builder = new StringBuilder("Insets{left=");
      builder.append(this.left);
      builder.append(", top=");
      builder.append(this.top);
      builder.append(", right=");
      builder.append(this.right);
      builder.append(", bottom=");
      builder.append(this.bottom);
      builder.append('}');
      return builder.toString();
   }

   @Override
   public boolean equals(Object other) {
      boolean matches = true;
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (other.getClass() != ScreenInsets.class) {
         return false;
      } else {
         ScreenInsets insets = (ScreenInsets)other;
         // All four edges must match for the objects to be equal. The first difference returns
         // false.
         if (this.bottom != insets.bottom) {
            return false;
         } else if (this.left != insets.left) {
            return false;
         } else if (this.right != insets.right) {
            return false;
         } else {
            boolean result;
            if (this.top == insets.top) {
               result = matches;
            } else {
               result = false;
            }

            return result;
         }
      }
   }

   @Override
   public int hashCode() {
      // Mixes the edges in left, top, right, bottom order with multiplier 31. For example, (1, 2,
      // 3, 4) gives ((1·31+2)·31+3)·31+4 = 31810, and equal insets always hash alike.
      return ((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom;
   }
}
