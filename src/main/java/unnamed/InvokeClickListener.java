/*
 * Runs its stored Action when the view is clicked. Each branch, whatever the actionId, calls the
 * same invoke. Cases 5, 8 and 9 also read a static field from LockActivity, MigrationActivity or
 * PayActivity into a local before invoking.
 */
package unnamed;

import android.view.View;

import com.zaltetor.huibrain2.ui.LockActivity;
import com.zaltetor.huibrain2.ui.MigrationActivity;
import com.zaltetor.huibrain2.ui.PayActivity;

import java.util.List;

public final class InvokeClickListener implements View.OnClickListener {

    public final byte actionId;
    /**
     * The Action runs once per click; any exception it throws propagates out of onClick.
     */
    public final Action conversationId;

    public InvokeClickListener(Action typeCacheCleaner, byte b) {
        this.actionId = b;
        this.conversationId = typeCacheCleaner;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.actionId;
        Action obj = this.conversationId;
        // Bytes outside 0–11, including negative values, reach invoke through the default branch.
        switch (b) {
            case 0:
                obj.invoke();
                return;
            case 1:
                obj.invoke();
                return;
            case 2:
                obj.invoke();
                return;
            case 3:
                obj.invoke();
                return;
            case 4:
                obj.invoke();
                return;
            case 5:
                int lockValue = LockActivity.ONE_BYTE_SUFFIX_STRINGS;
                obj.invoke();
                return;
            case 6:
                obj.invoke();
                return;
            case 7:
                obj.invoke();
                return;
            case 8:
                List list = MigrationActivity.instructions;
                obj.invoke();
                return;
            case 9:
                int payValue = PayActivity.DEFAULT_VALUE;
                obj.invoke();
                return;
            case 10:
                obj.invoke();
                return;
            case 11:
                obj.invoke();
                return;
            default:
                obj.invoke();
                return;
        }
    }
}
