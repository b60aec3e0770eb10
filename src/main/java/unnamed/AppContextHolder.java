package unnamed;

import android.content.Context;

/**
 * Hands out one shared AppContext per holder, made on first use from the application context:
 * kind 20 keeps it in AppContext.cachedInstance, any other kind in AppContext.sharedInstance.
 */
public final class AppContextHolder {
    public final byte kind;

    public AppContextHolder(byte kind) {
        this.kind = kind;
    }

    public AppContext getInstance(Context context) {
        return forContext(context);
    }

    public AppContext forContext(Context context) {
        AppContext current = kind == 20 ? AppContext.cachedInstance : AppContext.sharedInstance;
        if (current != null) {
            return current;
        }
        synchronized (AppContext.class) {
            current = kind == 20 ? AppContext.cachedInstance : AppContext.sharedInstance;
            if (current == null) {
                current = new AppContext(context, (byte) 0);
                if (kind == 20) {
                    AppContext.cachedInstance = current;
                } else {
                    AppContext.sharedInstance = current;
                }
            }
            return current;
        }
    }
}
