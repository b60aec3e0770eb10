/*
 * Coroutine body that has the pay screen write a QR bitmap to a file, then either saves that file
 * through saveImageFile or turns it into a shareable content Uri, depending on mode. Mode 0
 * returns a Boolean; any other mode returns a FileProvider Uri or null. create clones the task
 * with the same activity and bitmap and stores the scope, invoke runs create and then
 * invokeSuspend, and the static helpers call invokeSuspend directly. Any throwable is caught,
 * logged under the PayActivity tag with only its class name, and turned into false or null instead
 * of being thrown.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.zaltetor.huibrain2.ui.PayActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class QrCodeSaveTask extends SuspendLambdaBase implements CoroutineFunction
{
    /**
     * 0 selects the save path, and any other value selects the share-Uri path.
     */
    public final byte mode;
    public final PayActivity activity;
    public final Bitmap bitmap;
    public Object scope;
    
    /**
     * The last argument is the mode. continuation is null when the task is run through save or
     * shareUri.
     */
    public QrCodeSaveTask(final PayActivity activity, final Bitmap bitmap, final Continuation continuation, final byte b) {
        super(2, continuation);
        this.mode = b;
        this.activity = activity;
        this.bitmap = bitmap;
    }
    
    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        // Mode 0 is kept, and any other mode is mapped to 1. Both lead to the same share path in
        // invokeSuspend.
        switch (this.mode) {
            default: {
                final PayActivity activity = this.activity;
                final Bitmap bitmap = this.bitmap;
                final QrCodeSaveTask qrCodeSaveTask = new QrCodeSaveTask(activity, bitmap, continuation, (byte)1);
                qrCodeSaveTask.scope = scope;
                return qrCodeSaveTask;
            }
            case 0: {
                final PayActivity activity2 = this.activity;
                final Bitmap bitmap2 = this.bitmap;
                final QrCodeSaveTask qrCodeSaveTask2 = new QrCodeSaveTask(activity2, bitmap2, continuation, (byte)0);
                qrCodeSaveTask2.scope = scope;
                return qrCodeSaveTask2;
            }
        }
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Unit instance = UnitValue.INSTANCE;
        switch (this.mode) {
            default: {
                return ((QrCodeSaveTask)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(instance);
            }
            case 0: {
                return ((QrCodeSaveTask)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(instance);
            }
        }
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineScope coroutineScope = (CoroutineScope)this.scope;
        final int mode = this.mode;
        final Bitmap bitmap = this.bitmap;
        final PayActivity activity = this.activity;
        switch (mode) {
            case 0: {
                ResultUtils.throwOnFailure(o);
                Object failure3;
                try {
                    final int default_VALUE = PayActivity.DEFAULT_VALUE;
                    final File saveQrFile = activity.saveQrFile(bitmap);
                    final boolean saveImageFile = SlideLayoutChecker.saveImageFile(activity, saveQrFile);
                    // The temporary QR file is deleted after saveImageFile returns, whatever it
                    // reported. If saveQrFile or saveImageFile throws, control jumps to the catch
                    // block and this delete does not run.
                    saveQrFile.delete();
                    failure3 = saveImageFile;
                }
                catch (final Throwable t2) {
                    failure3 = new ResultFailure(t2);
                }
                // failure3 holds either the boxed Boolean or a ResultFailure that wraps the caught
                // error; getFailure is used to tell the two apart.
                final Throwable failure4 = NullChecks.getFailure(failure3);
                if (failure4 != null) {
                    AppLog.log("PayActivity", "存二维码失败：".concat(failure4.getClass().getSimpleName()));
                    return Boolean.FALSE;
                }
                return failure3;
            }
            default: {
                ResultUtils.throwOnFailure(o);
                Object failure;
                try {
                    // The authority is the package name plus ".fileprovider", so it must match the
                    // provider declared for the app. Unlike the save path, the written file is
                    // kept because the Uri points to it.
                    failure = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", activity.saveQrFile(bitmap));
                }
                catch (final Throwable t) {
                    failure = new ResultFailure(t);
                }
                final Throwable failure2 = NullChecks.getFailure(failure);
                if (failure2 != null) {
                    AppLog.log("PayActivity", "二维码取分享地址失败：".concat(failure2.getClass().getSimpleName()));
                    // A share failure gives null, where a save failure gives false.
                    return null;
                }
                return failure;
            }
        }
    }

    /**
     * Saves the QR code to the gallery; true when it was saved. Mode 0 never suspends, so it runs
     * straight through here.
     */
    public static boolean save(PayActivity activity, Bitmap bitmap) {
        // The cast unboxes the result. Mode 0 returns either the saveImageFile result or
        // Boolean.FALSE.
        return (Boolean) new QrCodeSaveTask(activity, bitmap, null, (byte) 0).invokeSuspend(Unit.INSTANCE);
    }

    /** A content Uri of the QR code for sharing, or null when it could not be written. */
    public static android.net.Uri shareUri(PayActivity activity, Bitmap bitmap) {
        // Like the save path, the share path has no suspension point, so the null continuation is
        // never resumed.
        return (android.net.Uri) new QrCodeSaveTask(activity, bitmap, null, (byte) 1).invokeSuspend(Unit.INSTANCE);
    }
}
