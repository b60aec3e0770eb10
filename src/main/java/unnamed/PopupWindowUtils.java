/*
 * Passes an anchor, x and y offsets and a gravity value straight to PopupWindow.showAsDropDown.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowUtils {
   public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff, int mode) {
      popupWindow.showAsDropDown(anchor, xoff, yoff, mode);
   }
}
