/*
 * Reacts to an ApiSuccess on an AuthActivity, with actionId choosing among three reactions. Ids 0
 * and 1 set the pending-request flag, refresh the submit button and launch an AuthGateContinuation
 * in the activity's lifecycle scope. Ids 2 and 3 move the activity to the LOGIN step. Id 4, id 5
 * and every other value set a 60-second countdown deadline and start the countdown. Every branch
 * returns UnitValue.INSTANCE.
 */
package unnamed;

import android.os.SystemClock;

import com.zaltetor.huibrain2.ui.AuthActivity;

public final class AuthInvokeLambda implements ClickHandler {

    /**
     * Values above 5, and negative bytes, fall into the default branch, which behaves the same as
     * 4 and 5.
     */
    public final byte actionId;
    public final AuthActivity conversationId;

    public AuthInvokeLambda(AuthActivity activity, byte b) {
        this.actionId = b;
        this.conversationId = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.actionId;
        AuthAction authAction = AuthAction.LOGIN;
        Object unitValue = UnitValue.INSTANCE;
        AuthActivity activity = this.conversationId;
        ApiSuccess apiSuccess = (ApiSuccess) obj;
        switch (b) {
            case 0: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                // The flag is set first so that updateSubmitButton runs with the request already
                // marked as pending.
                activity.requestPending = true;
                activity.updateSubmitButton();
                ByteUtils.launch(LifecycleScopes.lifecycleScopeOf(activity), null, new AuthGateContinuation(activity, null, (byte) 0), 3);
                return unitValue;
            }
            case 1: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                activity.requestPending = true;
                activity.updateSubmitButton();
                ByteUtils.launch(LifecycleScopes.lifecycleScopeOf(activity), null, new AuthGateContinuation(activity, null, (byte) 0), 3);
                return unitValue;
            }
            case 2: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                activity.goToStep(authAction);
                return unitValue;
            }
            case 3: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                activity.goToStep(authAction);
                return unitValue;
            }
            case 4: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                // The deadline is measured on the elapsedRealtime clock, which is not affected by
                // changes to the wall clock. At 5000 ms elapsed, for example, the countdown ends
                // at 65000, matching the 60 seconds passed to startCountdown.
                activity.countdownEndsAt = SystemClock.elapsedRealtime() + 60000;
                activity.startCountdown(60);
                return unitValue;
            }
            case 5: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                activity.countdownEndsAt = SystemClock.elapsedRealtime() + 60000;
                activity.startCountdown(60);
                return unitValue;
            }
            default: {
                int zeroCode = AuthActivity.ZERO_CODE;
                apiSuccess.getClass();
                activity.countdownEndsAt = SystemClock.elapsedRealtime() + 60000;
                activity.startCountdown(60);
                return unitValue;
            }
        }
    }
}
