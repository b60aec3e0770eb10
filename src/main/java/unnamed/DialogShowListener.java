package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaltetor.huibrain2.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the feed dialog once it shows. With a paste box it waits for the text; with picked
 * documents or images it starts feeding them at once and shows the progress state.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final boolean showInput;
    public final MainActivity activity;
    public final List items;
    public final ArrayList mimeTypes;
    public final EditText input;
    public final TextView status;
    public final FileType source;
    public final String title;

    public DialogShowListener(AlertDialog dialog, boolean showInput, MainActivity activity, List items,
            ArrayList mimeTypes, EditText input, TextView status, FileType source, String title) {
        this.dialog = dialog;
        this.showInput = showInput;
        this.activity = activity;
        this.items = items;
        this.mimeTypes = mimeTypes;
        this.input = input;
        this.status = status;
        this.source = source;
        this.title = title;
    }

    @Override
    public void onShow(DialogInterface unused) {
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (showInput) {
            InputCallback callback = text -> {
                FeedLauncher.feedText(activity, text);
                MainActivity.showFeedProgress(input, status, positive, negative, dialog, FeedLauncher.WORKING);
                follow(positive, negative, text);
            };
            MainActivity.showFeedInput(dialog, title, input, status, positive, negative, callback, activity);
            return;
        }
        List<Uri> uris = (List<Uri>) items;
        FeedLauncher.feedFiles(activity, uris, source, Boolean.TRUE.equals(activity.pendingPickFlag));
        MainActivity.showFeedProgress(input, status, positive, negative, dialog, FeedLauncher.WORKING);
        follow(positive, negative, null);
    }

    /**
     * From now on the dialog follows the feed (KnowledgeFeedHandler) until it is closed; content
     * is the fed text, null for files.
     */
    private void follow(Button positive, Button negative, String content) {
        KnowledgeFeedHandler handler = new KnowledgeFeedHandler(dialog, new BooleanHolder(true), input, status, positive,
                negative, activity, source, content);
        activity.viewModel.progressState.observe(activity, handler);
        dialog.setOnDismissListener(d -> activity.viewModel.progressState.removeObserver(handler));
    }
}
