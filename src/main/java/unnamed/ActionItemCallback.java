package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

import android.view.MenuItem;

/**
 * The owner of an action mode (AppCompat's ActionMode.Callback): told when one of its menu items
 * is clicked, when the mode is to be prepared again, and when it ends.
 */
public interface ActionItemCallback {
    boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

    boolean onPrepareActionMode(ActionModeBase mode, MenuBuilder menu);

    void onDestroyActionMode(ActionModeBase mode);
}
