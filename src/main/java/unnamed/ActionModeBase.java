package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * A contextual action mode (AppCompat's ActionMode): title, subtitle, custom view and menu, until
 * it is finished. titleOptional is the hint that the title may be dropped when space is short.
 */
public abstract class ActionModeBase {
    public boolean titleOptional;

    public abstract void finish();

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleRes(int resId);

    public abstract CharSequence getTitle();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleRes(int resId);

    public abstract CharSequence getSubtitle();

    public abstract void setTitleOptional(boolean optional);

    public abstract boolean isTitleOptional();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract void invalidate();
}
