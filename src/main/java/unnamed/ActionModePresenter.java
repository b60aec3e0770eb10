package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Connects an action mode to its owner's callback: the mode's invalidation prepares it again and
 * its end is reported once.
 */
public final class ActionModePresenter {
    public final ActionItemCallback callback;

    public ActionModePresenter(ActionItemCallback callback) {
        this.callback = callback;
    }

    public final void onModeFinished(ActionModeBase mode) {
        this.callback.onDestroyActionMode(mode);
    }

    public final void onModeInvalidated(ActionModeBase mode, MenuBuilder menu) {
        this.callback.onPrepareActionMode(mode, menu);
    }
}
