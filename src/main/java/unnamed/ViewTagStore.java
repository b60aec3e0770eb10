package unnamed;

import java.util.WeakHashMap;

/**
 * The per-view animator map of androidx.core's ViewCompat, which the copied view code reads
 * before it animates or re-applies insets; tags, TAGS and viewMap are the callers' names for it.
 */
public final class ViewTagStore {
    public static final WeakHashMap tags = new WeakHashMap();
    public static final WeakHashMap TAGS = tags;
    public static final WeakHashMap viewMap = tags;

    private ViewTagStore() {
    }
}
