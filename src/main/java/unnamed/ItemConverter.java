package unnamed;

import android.view.MenuItem;

/** Wraps a framework MenuItem in the support one a listener expects (appcompat's menu wrappers). */
public interface ItemConverter {
    MenuItem convert(MenuItem item);
}
