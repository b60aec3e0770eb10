package unnamed;

import android.view.View;

import com.zaltetor.huibrain2.MainActivity;

/**
 * Clicks in the attachment row: kind 2 removes the queued attachment, kind 3 shows its error.
 */
public final class AttachmentClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final Object target;

    public final byte kind;

    public AttachmentClickListener(MainActivity activity, Object target, byte kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            remove(activity, (AttachmentMessage) target);
        } else {
            activity.showNotice((String) target);
        }
    }

    /** Drops the attachment from the queue; the view model removes it by its id. */
    public static void remove(MainActivity activity, AttachmentMessage attachment) {
        activity.thumbnailBitmaps.remove(attachment.id);
        activity.viewModel.removeAttachment(attachment.id);
    }
}
