/*
 * Adapts a MenuBuilder's items to a list, reading either the visible items or the non-action items
 * depending on useVisibleItems. checkedPosition caches where the expanded item sits, and is
 * refreshed by the constructor and notifyDataSetChanged. getCount and getItem use it to drop that
 * slot and shift the positions after it. getView inflates rows when needed and enables group
 * dividers where the group id changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import java.util.ArrayList;

/**
 * 菜单列表的适配器：列出菜单项，并跳过当前展开的那一项。
 */
public final class MenuItemAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * Only true is pushed to rows. When it is false, getView leaves each row's icon setting as it
     * already was.
     */
    public boolean forceShowIcon;
    public final int itemLayoutRes;
    public final MenuBuilder menu;
    /**
     * -1 means no item is hidden; otherwise it is the hidden item's index in the full item list.
     */
    public int checkedPosition = -1;
    public final boolean useVisibleItems;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useVisibleItems,
            int itemLayoutRes) {
        this.useVisibleItems = useVisibleItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutRes = itemLayoutRes;
        updateCheckedPosition();
    }

    // 记下展开项在本适配器所用列表中的位置；没有展开项或找不到时为 -1。
    public final void updateCheckedPosition() {
        MenuItemImpl expandedItem = menu.getExpandedItem();
        if (expandedItem != null) {
            ArrayList items = useVisibleItems ? menu.getVisibleItems()
                    : menu.getNonActionItems();
            // Items are matched by identity, not equals, so only the exact expanded instance is
            // hidden.
            for (int i = 0, size = items.size(); i < size; i++) {
                MenuItemImpl item = (MenuItemImpl) items.get(i);
                if (item == expandedItem) {
                    checkedPosition = i;
                    return;
                }
            }
        }
        checkedPosition = -1;
    }

    @Override
    public final int getCount() {
        ArrayList items;
        if (useVisibleItems) {
            items = menu.getVisibleItems();
        } else {
            items = menu.getNonActionItems();
        }
        if (checkedPosition < 0) {
            return items.size();
        } else {
            // One slot is dropped for the hidden item, so 5 items with one expanded give a count
            // of 4.
            return items.size() - 1;
        }
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        ArrayList items;
        if (useVisibleItems) {
            items = menu.getVisibleItems();
        } else {
            items = menu.getNonActionItems();
        }
        // 展开项不在列表中显示，其后的位置整体后移一位。
        if (checkedPosition >= 0 && position >= checkedPosition) {
            position++;
        }
        return (MenuItemImpl) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items above it are added or
        // removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView inflates a new row. A recycled view is reused and must be
            // both a ListMenuItemView and a MenuItemView, or the casts below throw.
            convertView = inflater.inflate(itemLayoutRes, parent, false);
        }

        MenuItemImpl item = getItem(position);
        int currentGroupId = item.getGroupId();
        // Row 0 compares with itself, so it never gets a divider. A later row gets one when its
        // group id differs from the row above and the menu has group dividers enabled.
        int previousGroupId = position - 1 >= 0 ? getItem(position - 1).getGroupId()
                : currentGroupId;

        ((ListMenuItemView) convertView)
                .setGroupDividerEnabled(
                        menu.isGroupDividerEnabled() && currentGroupId != previousGroupId);

        MenuItemView itemView = (MenuItemView) convertView;
        if (forceShowIcon) {
            ((ListMenuItemView) convertView).setForceShowIcon(true);
        }
        itemView.setItemData(getItem(position));
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The hidden position is recomputed before observers are notified, so the counts and items
        // they read match the current menu.
        updateCheckedPosition();
        super.notifyDataSetChanged();
    }
}
