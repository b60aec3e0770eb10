/*
 * Contract for a view bound to one menu item: set its item data and read it back.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuItemView {
    void setItemData(MenuItemImpl itemData);

    MenuItemImpl getItemData();
}
