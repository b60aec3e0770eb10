/*
 * Acts as one global-layout listener for four kinds of popup owner, picked by the kind byte given
 * at construction. Kind 0 shows the spinner's popup sized to its content and then unregisters
 * itself, so it runs once. The other kinds stay registered. On each layout pass they either
 * refresh their popup or dismiss it when its anchor is no longer on screen.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final byte kind;
    public final Object target;

    public PopupLayoutListener(Object target, byte kind)
    {
        this.kind   = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout()
    {
        byte kind = this.kind;
        Object target = this.target;
        switch(kind)
        {
            case 0:
            {
                final AppCompatSpinnerView that = (AppCompatSpinnerView)target;
                // Only shows the popup when it is not already showing. The listener is removed
                // either way.
                if(!that.getInternalPopup().isShowing()) {
                    int w = ListViewUtils.contentWidth(that);
                    int h = ListViewUtils.contentHeight(that);
                    that.popup.showPopup(w, h);
                }
                ViewTreeObserver vto = that.getViewTreeObserver();
                // The observer can be null, and then there is nothing to unregister from.
                if(vto != null) {
                    ViewTreeUtils.removeOnGlobalLayoutListener(vto, this);
                }
                break;
            }
            case 1:
            {
                final SpinnerDropdownPopup that = (SpinnerDropdownPopup)target;
                View anchor = that.spinner;
                WeakHashMap views = ViewRegistry.views;
                // getGlobalVisibleRect is true only when some part of the anchor is visible on
                // screen. An attached but fully clipped anchor therefore also dismisses the popup.
                if(ViewCompatUtil.isAttached(anchor) && anchor.getGlobalVisibleRect(that.tempRect)) {
                    that.computeContentWidth();
                    that.updateLayout();
                } else {
                    that.dismiss();
                }
                break;
            }
            case 2:
            {
                final SubMenuBuilder that = (SubMenuBuilder)target;
                ArrayList items = that.items;
                // Does nothing unless this owner is showing, has at least one item, and the first
                // item's popup is not dismissed.
                if(that.isShowing() && items.size() > 0 && !((MenuItemWrapper)items.get(0)).popup.dismissed) {
                    View anchor = that.anchor;
                    if(anchor != null && anchor.isShown()) {
                        int size = items.size();
                        // A visible anchor refreshes every item's popup in list order.
                        for(int i = 0; i < size; i++) {
                            ((MenuItemWrapper)items.get(i)).popup.update();
                        }
                    } else {
                        that.dismiss();
                    }
                }
                break;
            }
            default:
            {
                // Kind values other than 0, 1 and 2 all land here and are treated as a
                // DetailPopupController.
                final DetailPopupController that = (DetailPopupController)target;
                BasePopupWindow popup = that.popup;
                if(that.isShowing() && !popup.dismissed) {
                    View anchor = that.anchor;
                    if(anchor != null && anchor.isShown()) {
                        popup.update();
                    } else {
                        that.dismiss();
                    }
                }
                break;
            }
        }
    }
}
