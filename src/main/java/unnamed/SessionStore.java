package unnamed;

import android.content.Context;

/** The sign-in session of the app: the AppContext that holds and refreshes the account's tokens. */
public final class SessionStore {
    private SessionStore() {
    }

    public static AppContext getInstance(Context context) {
        return AppContext.authTag.forContext(context);
    }
}
