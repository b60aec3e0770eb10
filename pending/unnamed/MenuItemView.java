package unnamed;

/**
 * Implemented by views bound to one MenuItemImpl through setItemData.
 */
public interface MenuItemView {
    void setItemData(MenuItemImpl itemData);

    MenuItemImpl getItemData();
}
