/*
 * Static pass-throughs to three TextView getters, reading font padding and the maximum and minimum
 * line counts.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextViewAccess {
   public static final boolean getIncludeFontPadding(TextView view) {
      return view.getIncludeFontPadding();
   }

   public static final int getMaxLines(TextView view) {
      return view.getMaxLines();
   }

   public static final int getMinLines(TextView view) {
      return view.getMinLines();
   }
}
