/*
 * On every focus change this listener replaces the view's background with one that AuthActivity
 * builds from the stored elevation and the new focus state.
 */
package unnamed;

import android.view.View;

import com.zaltetor.huibrain2.ui.AuthActivity;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final float elevation;

    public FocusBackgroundListener(AuthActivity authActivity, float elevation) {
        this.elevation = elevation;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        v.setBackground(AuthActivity.createInputBackground(this.elevation, hasFocus));
    }
}
