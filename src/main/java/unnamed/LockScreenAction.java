package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetor.huibrain2.ui.LockActivity;
import androidx.appcompat.app.AlertDialog;

/**
 * One Action whose mode byte selects a lock-screen behaviour. Mode 0 starts fingerprint
 * authentication. Mode 1 handles a forgotten unlock password. Any other value recreates the
 * fingerprint key when fingerprint unlock is enabled and then dismisses the lock. Each branch
 * returns Unit.
 */
public final class LockScreenAction implements Action {
    public final LockActivity activity;
    public final byte mode;

    public LockScreenAction(LockActivity lockActivity, byte b) {
        this.mode = b;
        this.activity = lockActivity;
    }

    @Override // unnamed.Action
    public final Object invoke() {
        byte b = this.mode;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        final LockActivity lockActivity = this.activity;
        switch (b) {
            case 0:
                int i = LockActivity.NO_FLAGS;
                lockActivity.startFingerprintAuth();
                return unitValue;
            case 1:
                int i2 = LockActivity.NO_FLAGS;
                String authAccountEmail = SecurePrefs.instance.getAuthAccountEmail(lockActivity);
                // A missing saved account email is treated as empty, which takes the
                // password-dialog branch below.
                if (authAccountEmail == null) {
                    authAccountEmail = "";
                }
                // A blank email, or one containing "@", leads to a password prompt. Any other
                // saved value leads instead to a dialog that offers only clearing this device's
                // local data and logging in again.
                if (StringUtils.isBlank(authAccountEmail) || StringUtils.contains(authAccountEmail, "@", false)) {
                    float f = lockActivity.getResources().getDisplayMetrics().density;
                    LinearLayout layout = new LinearLayout(lockActivity);
                    layout.setOrientation(1);
                    // Padding is converted from dp to pixels: at density 3.0 this is 66px on each
                    // side and 36px on top.
                    int horizontalPadding = (int) (22.0f * f);
                    layout.setPadding(horizontalPadding, (int) (12.0f * f), horizontalPadding, 0);
                    TextView messageView = new TextView(lockActivity);
                    messageView.setText("请输入您的账号登录密码，验证通过后重设解锁密码。");
                    messageView.setTextSize(15.0f);
                    layout.addView(messageView);
                    final EditText passwordInput = new EditText(lockActivity);
                    passwordInput.setHint("登录密码");
                    passwordInput.setInputType(129);
                    passwordInput.setSingleLine();
                    layout.addView(passwordInput);
                    final DialogBuilder dialogBuilder = new DialogBuilder(lockActivity);
                    AlertParams params = (AlertParams) dialogBuilder.params;
                    params.title = "忘记解锁密码？";
                    params.view = layout;
                    dialogBuilder.setPositiveButton("下一步", null);
                    dialogBuilder.setNegativeButton("取消", null);
                    AlertDialog dialog = dialogBuilder.create();
                    DialogUtils.setCancelable(dialog, false);
                    // The positive button is created with a null listener and then given a
                    // PasswordConfirmListener. That listener receives the password field, the
                    // activity and the dialog, so checking the password and closing the dialog are
                    // left to it.
                    dialog.getButton(-1).setOnClickListener(new PasswordConfirmListener(passwordInput, lockActivity, dialog, (byte) 0));
                } else {
                    DialogBuilder builder = new DialogBuilder(lockActivity);
                    ((AlertParams) builder.params).message = "没有正确的解锁密码或指纹，只能清除这台手机上的小慧资料（聊天记录、记忆和知识库），之后用手机号重新登录即可，您的账号和余额不受影响。";
                    // Only the positive button does anything: ClearDataListener in its mode 2.
                    // Cancel has no listener, and the dialog is made non-cancelable.
                    builder.setPositiveButton("清除并重新登录", new ClearDataListener(lockActivity, (byte) 2));
                    builder.setNegativeButton("取消", null);
                    DialogUtils.setCancelable(builder.create(), false);
                }
                return unitValue;
            default:
                if (AppLockUtils.isFingerprintEnabled(lockActivity)) {
                    // The key is recreated before the lock is dismissed, and only when fingerprint
                    // unlock is switched on.
                    AppLockUtils.createFingerprintKey(lockActivity);
                }
                int i3 = LockActivity.NO_FLAGS;
                lockActivity.dismissLock();
                return unitValue;
        }
    }
}
