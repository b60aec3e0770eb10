package unnamed;

import android.content.DialogInterface;

import com.zaltetor.huibrain2.MainActivity;

/**
 * "取消任务" in the dialog shown while a reply runs: ends the running request for good; the
 * conversation keeps no record of this turn.
 */
public final class CancelTaskListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public CancelTaskListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatViewModel viewModel = activity.viewModel;
        if (viewModel != null) {
            viewModel.conversationController.cancelCurrentTurn();
        }
    }
}
