package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

/**
 * Told by the system share sheet when the user picked a target for something the app shared; the
 * main screen listens (through the static listener) to refresh itself.
 */
public final class ShareReceiver extends BroadcastReceiver {

    /** Set by MainActivity while it exists. */
    public static volatile Function0 listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Function0 current = listener;
        if (current != null) {
            current.invoke();
        }
    }
}
