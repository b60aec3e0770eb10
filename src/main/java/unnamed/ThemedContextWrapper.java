/*
 * Abstract ContextWrapper created with no base context, plus a static helper that reads a
 * context's resources and checks whether they are WrappedResources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ThemedContextWrapper extends ContextWrapper {
    public static final Object PLACEHOLDER = null;

    protected ThemedContextWrapper() {
        super(null);
    }

    public static void checkResources(Context context) {
        if (!(context.getResources() instanceof WrappedResources)) {
            context.getResources();
            int flags = ResourceConfig.FLAGS;
        }
    }
}
