/*
 * One Action class serves several PayActivity callbacks, chosen by the mode byte fixed at
 * construction. Mode 0 finishes the activity, mode 1 returns the pay_pending shared preferences,
 * and mode 2 saves the QR code to the gallery. Any other mode launches a SuspendingTask on the
 * activity's lifecycle scope with its QR bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import kotlin.Unit;

import com.zaltetor.huibrain2.ui.PayActivity;

public final class PayCallback implements Action {
    public final byte mode;
    public final PayActivity activity;

    public PayCallback(PayActivity payActivity, byte mode) {
        this.mode = mode;
        this.activity = payActivity;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        Unit unitValue = UnitValue.INSTANCE;
        PayActivity payActivity = this.activity;
        switch (mode) {
            case 0: {
                int defaultValue = PayActivity.DEFAULT_VALUE;
                payActivity.finish();
                return unitValue;
            }
            case 1: {
                int defaultValue = PayActivity.DEFAULT_VALUE;
                // Mode 0 is Context.MODE_PRIVATE. The preferences object itself is the result
                // here, not Unit.
                return payActivity.getSharedPreferences("pay_pending", 0);
            }
            case 2: {
                int defaultValue = PayActivity.DEFAULT_VALUE;
                payActivity.saveQrToGallery();
                return unitValue;
            }
            default: {
                Bitmap qrBitmap = payActivity.qrBitmap;
                // A missing bitmap shows an alert instead of starting the task, so SuspendingTask
                // never receives a null bitmap.
                if (qrBitmap == null) {
                    payActivity.showAlert("\u4e8c\u7ef4\u7801\u6ca1\u80fd\u751f\u6210\uff0c\u8bf7\u9000\u51fa\u540e\u91cd\u8bd5\u3002");
                } else {
                    ByteUtils.launch(LifecycleScopes.scopeOf(payActivity), null, new SuspendingTask(payActivity, qrBitmap, null, (byte) 6), 3);
                }
                return unitValue;
            }
        }
    }
}
