/*
 * Small actions chosen by a byte kind, each reading two captured objects. Most kinds act for their
 * side effect and return UnitValue.INSTANCE. Kinds 3 and 10 instead return a value: an opened
 * input stream or a regex match. Kinds 4 and 5 come from SpecStyleBar chip clicks, and the last
 * case builds a logout confirmation dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.LruCache;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.data.FeedStagingBridgeKt;

import java.io.File;

public final class DispatchFunction implements Action {
    public final byte kind;
    public final Object first;
    public final Object second;

    public DispatchFunction(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        String cleared = null;
        Object unit = UnitValue.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Kinds 0 to 2 behave the same: they dismiss the dialog held in the ProgressHolder and
            // then run the callback, so the callback never runs while the dialog is still showing.
            case 0: {
                ProgressHolder holder = (ProgressHolder) first;
                MainActivityAction callback = (MainActivityAction) second;
                Object dialog = holder.value;
                if (dialog != null) {
                    ((Dialog) dialog).dismiss();
                    callback.invoke();
                    return unit;
                }
                // Reached when the holder has no dialog yet; the callback is then not run.
                Logger2.throwUninitialized("dialog");
                throw null;
            }
            case 1: {
                ProgressHolder holder = (ProgressHolder) first;
                MainActivityAction callback = (MainActivityAction) second;
                Object dialog = holder.value;
                if (dialog != null) {
                    ((Dialog) dialog).dismiss();
                    callback.invoke();
                    return unit;
                }
                Logger2.throwUninitialized("dialog");
                throw null;
            }
            case 2: {
                ProgressHolder holder = (ProgressHolder) first;
                MainActivityAction callback = (MainActivityAction) second;
                Object dialog = holder.value;
                if (dialog != null) {
                    ((Dialog) dialog).dismiss();
                    callback.invoke();
                    return unit;
                }
                Logger2.throwUninitialized("dialog");
                throw null;
            }
            case 3:
                return FeedStagingBridgeKt.openInputStream2((Context) first, (Uri) second);
            // Selecting a spec always replaces the current one, because a spec cannot be
            // deselected by tapping it again.
            case 4: {
                SpecStyleBar bar = (SpecStyleBar) first;
                bar.selectedSpec = ((Spec) second).label;
                bar.rebuildSpecs();
                Action listener = bar.onSelectionChanged;
                if (listener != null) {
                    listener.invoke();
                }
                return unit;
            }
            case 5: {
                SpecStyleBar bar = (SpecStyleBar) first;
                String style = (String) second;
                // A style tap toggles. With "A" selected, tapping "A" sets null and clears the
                // selection, while tapping "B" sets "B".
                if (!Logger2.areEqual(bar.selectedStyle, style)) {
                    cleared = style;
                }
                bar.selectedStyle = cleared;
                bar.rebuildStyles();
                Action listener = bar.onSelectionChanged;
                if (listener != null) {
                    listener.invoke();
                }
                return unit;
            }
            case 6: {
                MainActivity activity = (MainActivity) first;
                Uri uri = (Uri) second;
                int zero = MainActivity.ZERO;
                ImageUtils.showFullscreenImage(activity, uri);
                return unit;
            }
            case 7: {
                MainActivity activity = (MainActivity) first;
                AttachmentMessage attachment = (AttachmentMessage) second;
                ChatViewModel viewModel = activity.viewModel;
                if (viewModel != null) {
                    viewModel.removeAttachment(attachment.id);
                    return unit;
                }
                Logger2.throwUninitialized("viewModel");
                throw null;
            }
            case 8: {
                Context context = (Context) first;
                File file = (File) second;
                LruCache imageCache = ImageUtils.imageCache;
                Uri uri = Uri.fromFile(file);
                // Fails with an exception if Uri.fromFile returned null, before the viewer is
                // opened.
                uri.getClass();
                ImageUtils.showFullscreenImage(context, uri);
                return unit;
            }
            case 9: {
                HostContext host = (HostContext) first;
                Action action = (Action) second;
                // A fingerprint key is created only when the biometric status is READY, but the
                // action runs in either case.
                if (AppLockUtils.getBiometricStatus(host) == LoadState.READY) {
                    AppLockUtils.createFingerprintKey(host);
                }
                action.invoke();
                return unit;
            }
            case 10:
                // Searches the whole sequence, starting at index 0.
                return ((Regex) first).find(0, (CharSequence) second);
            default: {
                Activity activity = (Activity) first;
                Action action = (Action) second;
                DialogBuilder builder = new DialogBuilder(activity);
                builder.params.message = "退出后需要重新登录，确定要退出吗？";
                // Only the positive button runs the action, wrapped in a kind-3 ConfirmListener;
                // the negative button has no listener.
                builder.setPositiveButton("退出", new ConfirmListener(action, (byte) 3));
                builder.setNegativeButton("取消", null);
                DialogUtils.showDialog(builder.create(), false);
                return unit;
            }
        }
    }
}
