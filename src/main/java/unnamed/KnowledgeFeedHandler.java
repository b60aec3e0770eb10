/*
 * Observer that updates an open feed dialog as FeedResult values arrive. Progress results are
 * handed to MainActivity.showFeedProgress. Success and error results hide the input, show a status
 * message and rewire the two buttons with new listeners. The shared BooleanHolder decides whether
 * progress is shown and is passed on to the action listener, together with the stored request type
 * and content. Once the dialog is no longer showing, results are ignored.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetor.huibrain2.MainActivity;
import androidx.appcompat.app.AlertDialog;

public final class KnowledgeFeedHandler implements ObserverDispatch {
    public final AlertDialog dialog;
    /**
     * Shared flag; while its value is false, progress results are ignored.
     */
    public final BooleanHolder state;
    public final EditText inputField;
    public final TextView statusText;
    public final Button retryButton;
    public final Button exitButton;
    public final MainActivity activity;
    /**
     * Request type and content are not read here except to build the FeedActionClickListener for
     * the retry button.
     */
    public final FileType request;
    public final String content;

    public KnowledgeFeedHandler(AlertDialog alertDialog, BooleanHolder state, EditText editText, TextView textView, Button button, Button button1, MainActivity mainActivity, FileType fileType, String str) {
        this.dialog = alertDialog;
        this.state = state;
        this.inputField = editText;
        this.statusText = textView;
        this.retryButton = button;
        this.exitButton = button1;
        this.activity = mainActivity;
        this.request = fileType;
        this.content = str;
    }

    @Override
    public final void onChanged(Object result) {
        MainActivity activity = this.activity;
        FeedResult feedResult = (FeedResult) result;
        int zero = MainActivity.ZERO;
        AlertDialog alertDialog = this.dialog;
        // Results that arrive after the dialog is dismissed leave its views untouched.
        if (alertDialog.isShowing()) {
            BooleanHolder state = this.state;
            // FeedIdle is always skipped, and FeedProgress is skipped while state.value is false;
            // for example, a progress result with the flag false returns with no change.
            if ((state.value || !(feedResult instanceof FeedProgress)) && !(feedResult instanceof FeedIdle)) {
                if (feedResult instanceof FeedProgress) {
                    // The progress value and all dialog views go to MainActivity, which does the
                    // layout for this state.
                    MainActivity.showFeedProgress(this.inputField, this.statusText, this.retryButton, this.exitButton, alertDialog, ((FeedProgress) feedResult).progress);
                    return;
                }
                if (feedResult instanceof FeedSuccess) {
                    String message = ((FeedSuccess) feedResult).message;
                    EditText input = this.inputField;
                    // Visibility 8 and 0 are View.GONE and View.VISIBLE, so the input field
                    // disappears while the status text and both buttons are shown.
                    input.setVisibility(8);
                    TextView status = this.statusText;
                    status.setVisibility(0);
                    // The message is appended after a fixed success heading and a blank line.
                    status.setText("知识投喂成功\n\n".concat(message));
                    Button retryButton = this.retryButton;
                    retryButton.setVisibility(0);
                    retryButton.setText("继续投喂");
                    Button exitButton = this.exitButton;
                    exitButton.setVisibility(0);
                    exitButton.setText("结束投喂");
                    FileType fileType = this.request;
                    String content = this.content;
                    // The two new listeners replace any earlier ones; this success path uses mode
                    // bytes 0 and 1, while the error path uses 1 and 2.
                    retryButton.setOnClickListener(new FeedActionClickListener(activity, fileType, alertDialog, content, input, status, retryButton, exitButton, state, (byte) 0));
                    exitButton.setOnClickListener(new FeedDialogCloseListener(activity, alertDialog, (byte) 1));
                    return;
                }
                if (feedResult instanceof FeedError) {
                    String message = ((FeedError) feedResult).message;
                    EditText inputField = this.inputField;
                    inputField.setVisibility(8);
                    TextView statusText = this.statusText;
                    statusText.setVisibility(0);
                    // Unlike the success case, the error text is shown as is, with no heading.
                    statusText.setText(message);
                    Button retryButton = this.retryButton;
                    retryButton.setVisibility(0);
                    retryButton.setText("重试");
                    Button exitButton = this.exitButton;
                    exitButton.setVisibility(0);
                    exitButton.setText("退出投喂");
                    FileType request = this.request;
                    String content = this.content;
                    retryButton.setOnClickListener(new FeedActionClickListener(activity, request, alertDialog, content, inputField, statusText, retryButton, exitButton, state, (byte) 1));
                    exitButton.setOnClickListener(new FeedDialogCloseListener(activity, alertDialog, (byte) 2));
                    return;
                }
                // Any other FeedResult type is reported as unexpected.
                Logger.reportUnexpected();
            }
        }
    }
}
