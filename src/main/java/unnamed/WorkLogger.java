package unnamed;

import androidx.work.Logger;

/** WorkManager's log tags ("WM-" prefixed, cut to the length Android allows). */
public final class WorkLogger {
    private WorkLogger() {
    }

    public static String tagWithPrefix(String tag) {
        return Logger.tagWithPrefix(tag);
    }
}
