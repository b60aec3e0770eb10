package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaltetor.huibrain2.MainActivity;

/**
 * The feed dialog's "继续投喂" (mode 0, after a success) and "重试" (mode 1, after a failure)
 * button: closes this dialog and starts a feed of the same kind again, the text box for typed
 * text, otherwise the picker of that file type.
 */
public final class FeedActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FileType fileType;
    public final AlertDialog dialog;
    public final String content;
    public final EditText input;
    public final TextView status;
    public final Button retryButton;
    public final Button exitButton;
    public final BooleanHolder state;
    public final byte mode;

    public FeedActionClickListener(MainActivity activity, FileType fileType, AlertDialog dialog, String content, EditText input,
                                   TextView status, Button retryButton, Button exitButton, BooleanHolder state, byte mode) {
        this.activity = activity;
        this.fileType = fileType;
        this.dialog = dialog;
        this.content = content;
        this.input = input;
        this.status = status;
        this.retryButton = retryButton;
        this.exitButton = exitButton;
        this.state = state;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (content != null) {
            activity.showFeedDialog(true, null, null, "投喂文本", fileType);
        } else {
            activity.handleFeedSource(fileType);
        }
    }
}
