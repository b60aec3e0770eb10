package unnamed;

import android.view.View;

import com.zaltetor.huibrain2.MainActivity;

/**
 * Work posted to the main screen's UI thread, chosen by kind: 0 refreshes the send and lock
 * buttons, 1 scrolls the thinking trail to its newest step, 2 logs the time to the first drawn
 * frame.
 */
public final class UiThreadAction implements Runnable {
    public final MainActivity activity;
    public final byte kind;

    public UiThreadAction(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.updateSendButton();
                return;
            case 1:
                if (activity.thinkingScroll != null) {
                    activity.thinkingScroll.fullScroll(View.FOCUS_DOWN);
                }
                return;
            default:
                activity.logElapsed("\u9996\u5e27\u753b\u5b8c");
        }
    }
}
