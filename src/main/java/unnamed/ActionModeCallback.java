package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

import android.view.MenuItem;

/**
 * Told about an action mode's menu: an item was clicked, or the menu changed (AppCompat's
 * MenuBuilder.Callback).
 */
public interface ActionModeCallback {
    boolean onMenuItemClicked(MenuBuilder menu, MenuItem item);

    void onMenuChanged(MenuBuilder menu);
}
