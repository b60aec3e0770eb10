package unnamed;

import android.content.res.Resources;

/** Resources that stand in for a context's own (same assets, metrics and configuration). */
public class WrappedResources extends Resources {
    public final Resources base;

    public WrappedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }
}
