/*
 * An action mode tied to a WindowDecorActionBar: its title, subtitle, custom view and
 * title-optional flag are set on the bar's context view, and the getters read them back from
 * there. Its own MenuBuilder sends item selections and menu mode changes back to this object.
 * Those callbacks reach the PageRenderer only until finish() sets it to null. Both finish() and
 * invalidate() do nothing unless the owner's activeMode is this instance.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionMode implements MenuItemCallback {
    public WeakReference weakCustomView;
    public final WindowDecorActionBar owner;
    public final Context context;
    public PageRenderer callback;
    public final MenuBuilder menu;

    /**
     * The menu is built with icons enabled and this object as its callback, so every item click
     * and mode change on it arrives in the methods below.
     */
    public ActionModeWrapper(WindowDecorActionBar windowDecorActionBar, Context context, PageRenderer pageRenderer) {
        this.owner = windowDecorActionBar;
        this.context = context;
        this.callback = pageRenderer;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        menuBuilder.iconsEnabled = true;
        this.menu = menuBuilder;
        menuBuilder.callback = this;
    }

    @Override
    public void finish() {
        WindowDecorActionBar windowDecorActionBar = this.owner;
        // A stale mode, one already finished or replaced by a newer one, must not tear down the
        // bar's current state.
        if (windowDecorActionBar.activeMode != this) {
            return;
        }
        // While the owner is deferring, the mode and callback are handed to the owner to destroy
        // later instead of calling onDestroyActionMode now.
        if (windowDecorActionBar.isDeferred) {
            windowDecorActionBar.deferredMode = this;
            windowDecorActionBar.deferredCallback = this.callback;
        } else {
            this.callback.onDestroyActionMode(this);
        }
        // Clearing the callback makes later menu events fall through: onMenuItemSelected returns
        // false and onMenuModeChange returns early.
        this.callback = null;
        windowDecorActionBar.animateToMode(false);
        ActionBarContextView actionBarContextView = windowDecorActionBar.contextView;
        if (actionBarContextView.p == null) {
            actionBarContextView.e();
        }
        windowDecorActionBar.overlayLayout.setHideOnContentScrollEnabled(windowDecorActionBar.hideOnContentScroll);
        // Cleared last, after the bar has been animated out and the overlay's hide-on-scroll
        // setting restored.
        windowDecorActionBar.activeMode = null;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        PageRenderer pageRenderer = this.callback;
        if (pageRenderer != null) {
            // The renderer's listener must be a WorkConfiguration, or this cast throws.
            return ((WorkConfiguration) pageRenderer.listener).onActionItemClicked(this, item);
        }
        return false;
    }

    @Override
    public View getCustomView() {
        WeakReference weakReference = this.weakCustomView;
        if (weakReference != null) {
            // Null when no view was ever set or the view has been garbage collected; the weak
            // reference keeps the mode from holding the view alive.
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        if (this.callback == null) {
            return;
        }
        // Re-runs onPrepareActionMode, then asks the context view's menu presenter, if it has one,
        // to open its overflow.
        invalidate();
        ActionMenuPresenter actionMenuPresenter = this.owner.contextView.i;
        if (actionMenuPresenter != null) {
            actionMenuPresenter.showOverflowMenu();
        }
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(this.context);
    }

    @Override
    public CharSequence getSubtitle() {
        ActionBarContextView actionBarContextView = this.owner.contextView;
        return actionBarContextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        ActionBarContextView actionBarContextView = this.owner.contextView;
        return actionBarContextView.getTitle();
    }

    @Override
    public void invalidate() {
        if (this.owner.activeMode != this) {
            return;
        }
        MenuBuilder menuBuilder = this.menu;
        // Item-change dispatch is paused so every change made in onPrepareActionMode is reported
        // as one batch. The finally block resumes dispatch even if the callback throws.
        menuBuilder.stopDispatchingItemsChanged();
        try {
            this.callback.onPrepareActionMode(this, menuBuilder);
        } finally {
            menuBuilder.startDispatchingItemsChanged();
        }
    }

    @Override
    public boolean isTitleOptional() {
        ActionBarContextView actionBarContextView = this.owner.contextView;
        return actionBarContextView.x;
    }

    @Override
    public void setCustomView(View view) {
        this.owner.contextView.setCustomView(view);
        this.weakCustomView = new WeakReference(view);
    }

    @Override
    public void setSubtitle(int resId) {
        // The resource is resolved through the owner's context, not this mode's own context field.
        this.setSubtitle(this.owner.context.getResources().getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.owner.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        this.setTitle(this.owner.context.getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.owner.contextView.setTitle(title);
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        this.titleOptionalHint = titleOptional;
        this.owner.contextView.setTitleOptional(titleOptional);
    }
}
