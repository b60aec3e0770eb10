/*
 * Runs one of two chip actions as a Kotlin zero-argument callback: viewing the target Uri through
 * an ACTION_VIEW intent, or removing a queued attachment through AttachmentClickListener.remove.
 * Any kind other than 6 takes the removal branch, so the target must then be an AttachmentMessage.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zaltetor.huibrain2.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The two actions of an image chip: kind 6 opens the image (a Uri) in the system viewer, kind 7
 * removes the queued attachment.
 */
public final class AttachmentAction implements Function0<Unit> {

    public final MainActivity activity;

    public final Object target;

    public final byte kind;

    public AttachmentAction(MainActivity activity, Object target, byte kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind == 6) {
            // The read-URI grant lets the viewer app read a content Uri that only this app holds
            // permission for.
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType((Uri) target, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(view);
            } catch (ActivityNotFoundException e) {
                activity.showNotice("没有能打开这张图片的应用。");
            }
        } else {
            AttachmentClickListener.remove(activity, (AttachmentMessage) target);
        }
        return Unit.INSTANCE;
    }
}
