/*
 * Drives an action mode whose title, subtitle, custom view and title-optional flag live in an
 * ActionBarContextView. Finishing and invalidation are reported to an ActionModePresenter, and
 * item clicks go to the presenter's callback. No constructor assigns the public fields, so
 * context, contextView, presenter and menu must be set before use, or the delegating methods throw
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * ActionMode implementation backed by an ActionBarContextView.
 */
public final class ContextActionModeImpl extends ActionModeBase implements ActionModeCallback {
    public Context context;
    public ActionBarContextView contextView;
    public ActionModePresenter presenter;
    /**
     * Set by the first finish call and never cleared here, so onModeFinished runs at most once per
     * instance.
     */
    public boolean finished;
    public MenuBuilder menu;
    /**
     * Holds the custom view weakly so this mode does not keep it reachable; it is null when no
     * view was set.
     */
    public WeakReference customViewRef;

    @Override
    public final void finish() {
        if (this.finished) {
            return;
        }
        // The flag is set before the presenter is notified, so a finish call made again from
        // inside onModeFinished returns at once.
        this.finished = true;
        this.presenter.onModeFinished(this);
    }

    @Override
    public final boolean onMenuItemClicked(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The presenter's callback must be an ActionItemCallback, or this throws ClassCastException.
        return ((ActionItemCallback) this.presenter.callback).onActionItemClicked(this, menuItem);
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears the view in the context view and drops the reference, so
        // getCustomView then returns null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitleOptional(boolean z) {
        // The flag goes both into the inherited titleOptional field and to the view;
        // isTitleOptional reads it back from the view.
        this.titleOptional = z;
        this.contextView.setTitleOptional(z);
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final void onMenuChanged(MenuBuilder menuBuilder) {
        // A menu change first re-runs invalidation, then shows the overflow menu of the view's
        // menu presenter, if it has one.
        invalidate();
        ActionBarContextView menuPresenter = this.contextView;
        if (menuPresenter != null) {
            menuPresenter.showOverflowMenu();
        }
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is built on each call, using the context view's context rather than the
        // context field.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final void invalidate() {
        // Both invalidate and onMenuChanged end in this presenter call with the current menu.
        this.presenter.onModeInvalidated(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public final void setSubtitleRes(int i) {
        // Resource ids are resolved through the context field, then pass through the plain setter
        // to reach the view; setTitleRes works the same way.
        setSubtitle(this.context.getString(i));
    }

    @Override
    public final void setTitleRes(int i) {
        setTitle(this.context.getString(i));
    }
}
