package unnamed;

import android.view.View;

import com.zaltetor.huibrain2.MainActivity;

/**
 * Watches the content view's layout (kind 1): when it gets shorter, as when the keyboard opens,
 * the message list is kept scrolled to its newest message.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final MainActivity activity;

    public final byte kind;

    public LayoutChangeListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top < oldBottom - oldTop && activity.adapter != null) {
            int count = activity.adapter.getItemCount();
            if (count > 0) {
                activity.recyclerView.scrollToPosition(count - 1);
            }
        }
    }
}
