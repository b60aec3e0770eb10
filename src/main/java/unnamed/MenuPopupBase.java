/*
 * Base for menu popups that show a MenuBuilder's items in an adapter-backed list. Subclasses
 * supply anchoring, gravity, offsets, icon, touch and dismiss settings through the abstract
 * setters. The MenuPresenter callbacks for init and action views are fixed no-ops here.
 * measureMaxItemWidth sizes a popup from its items' natural widths, and onItemClick routes a
 * tapped row back to the menu that owns the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

public abstract class MenuPopupBase implements MenuPresenter, AdapterView.OnItemClickListener {

    public Rect epicenterBounds;

    /**
     * Measures each item with UNSPECIFIED specs so it reports its natural width, and returns the
     * largest width, or maxWidth as soon as one item reaches it; an empty adapter gives 0. For
     * example, widths 120 and 300 with maxWidth 250 return 250 at the second item.
     */
    public static int measureMaxItemWidth(ListAdapter adapter, Context context, int maxWidth) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxItemWidth = 0;
        int count = adapter.getCount();
        View lastView = null;
        int lastViewType = 0;
        FrameLayout frameLayout = null;

        for(int i = 0; i < count; ++i) {
            int positionType = adapter.getItemViewType(i);
            // A recycled view is passed back to getView only for rows of the same view type; a
            // type change drops it so the adapter builds a fresh one.
            if (positionType != lastViewType) {
                lastViewType = positionType;
                lastView = null;
            }

            // A single FrameLayout is created lazily and reused as the parent for every getView
            // call, giving the adapter a parent to build layout params against without attaching
            // anything.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }

            lastView = adapter.getView(i, lastView, frameLayout);
            lastView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = lastView.getMeasuredWidth();
            if (itemWidth >= maxWidth) {
                return maxWidth;
            }

            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }
        }

        return maxItemWidth;
    }

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setVerticalOffset(int offset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setTouchable(boolean touchable);

    @Override
    public final void initForMenu(Context context, MenuBuilder menu) {}

    public void onMenuBuilderChanged(MenuBuilder menu) {}

    /**
     * Returning false tells the menu that this presenter does not handle expanding or collapsing
     * action views.
     */
    @Override
    public final boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Adapter adapter = (ListAdapter) parent.getAdapter();
        MenuItemAdapter menuAdapter;
        // When the list has header views it wraps the MenuItemAdapter in a HeaderViewListAdapter,
        // so unwrap it to reach the menu.
        if (adapter instanceof HeaderViewListAdapter header) {
            menuAdapter = (MenuItemAdapter) header.getWrappedAdapter();
        } else {
            menuAdapter = (MenuItemAdapter) adapter;
        }

        // The item is read from the outer adapter, whose positions count header rows, so position
        // matches the clicked row.
        MenuItem menuItem = (MenuItem) adapter.getItem(position);
        boolean isCascading = this instanceof CascadingPopup;
        // Cascading popups pass flag 4 to performItemAction, all others pass 0.
        menuAdapter.menu.performItemAction(menuItem, this, isCascading ? 4 : 0);
    }
}
