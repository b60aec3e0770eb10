/*
 * Creates and shows a popup for a MenuBuilder anchored to a view. getPopup() builds the popup on
 * first use and caches it, choosing one of two popup classes by the device's smallest screen
 * dimension. It copies the helper's callback, flag and gravity fields onto the popup only at that
 * point, so changing them later does not reach a popup that already exists. onDismiss() drops the
 * cached popup, so the next show builds a new one, and then notifies dismissListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zaltetor.huibrain2.R;

import java.util.WeakHashMap;

public class MenuPopupHelper {
    public boolean overlapAnchor;
    public MenuPresenterCallback submenuCallback;
    public MenuPopup popup;
    public PopupWindow.OnDismissListener dismissListener;
    public int gravity = 8388611;
    public final PositionListener positionListener = new PositionListener(this);
    public final Context context;
    public final MenuBuilder menu;
    public View anchorView;
    public final boolean cascading;
    public final int popupStyleAttr;

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.cascading = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final MenuPopup getPopup() {
        MenuPopup popup = this.popup;
        if (popup == null) {
            // The real display size is used, and the smaller of its two sides is compared with the
            // threshold, so rotation does not change the choice. For example, 1080 x 2400 compares
            // 1080 pixels.
            Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            DisplayCompat.getRealSize(display, point);
            // wide screens get the cascading popup, narrow ones the standard one
            if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
                popup = new SubMenuBuilder(this.context, this.anchorView, this.popupStyleAttr, this.cascading);
            } else {
                popup = new CascadingMenuPopup(this.context, this.menu, this.anchorView, this.popupStyleAttr, this.cascading);
            }
            // These settings are applied once, here at creation; the cached popup keeps them until
            // onDismiss discards it.
            popup.onMenuBuilderChanged(this.menu);
            popup.setOnDismissListener(this.positionListener);
            popup.setAnchorView(this.anchorView);
            popup.setPresenterCallback(this.submenuCallback);
            popup.setForceShowIcon(this.overlapAnchor);
            popup.setHorizontalOffset(this.gravity);
            this.popup = popup;
        }
        return popup;
    }

    public final boolean isShowing() {
        MenuPopup menuPopup = this.popup;
        return menuPopup != null && menuPopup.isShowing();
    }

    public void onDismiss() {
        // Cleared before the listener runs, so isShowing() is already false inside it and the next
        // getPopup() builds a fresh popup.
        this.popup = null;
        PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean adjustForRtl, boolean submenuPopup) {
        MenuPopup popup = getPopup();
        popup.setTouchable(submenuPopup);
        if (adjustForRtl) {
            int gravity = this.gravity;
            View view = this.anchorView;
            WeakHashMap weakHashMap = ViewTagStore.TAGS;
            // When the gravity resolves to right-aligned under the anchor's layout direction, x is
            // moved left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(gravity, LayoutCompat.getLayoutDirection(view)) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }
            popup.setVerticalOffset(x);
            popup.setGravity(y);
            // Half of 48dp in pixels, so the epicenter is a 48dp square centred on (x, y). At
            // density 2.0 this is 48, and x=100, y=200 gives Rect(52, 152, 148, 248).
            int dimension = (int) ((this.context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
            popup.epicenterBounds = new Rect(x - dimension, y - dimension, x + dimension, y + dimension);
        }
        popup.show();
    }
}
