package unnamed;

import com.zaltetor.huibrain2.MainActivity;

import kotlin.Unit;

/**
 * The two answers to "建议开启应用锁" (shown when 锁定退出 is pressed with no app lock): kind 4 opens
 * the app-lock dialog with the account's email as the suggested recovery address; any other kind
 * leaves without a lock.
 */
public final class AppLockPromptAction implements Action {
    public final MainActivity activity;
    public final String email;
    public final byte kind;

    public AppLockPromptAction(MainActivity activity, String email, byte kind) {
        this.activity = activity;
        this.email = email;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 4) {
            // The dialog's changes only need the screen's lock button brought up to date.
            Action refresh = () -> {
                activity.updateSendButton();
                return Unit.INSTANCE;
            };
            ClickHandler refreshOnPin = value -> {
                activity.updateSendButton();
                return Unit.INSTANCE;
            };
            new AppLockResetTask(activity, activity, refreshOnPin, refresh, refresh, refresh, refresh, refresh, (byte) 1).invoke();
        } else if (activity.canLockExit()) {
            activity.lockAndExit();
        }
        return Unit.INSTANCE;
    }
}
