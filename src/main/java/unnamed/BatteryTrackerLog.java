/*
 * Holds one shared log tag, built once by LogUtils.createTag from a fixed label.
 */
package unnamed;

public abstract class BatteryTrackerLog {
    public static final String TAG = LogUtils.createTag("BatteryChrgTracker");
}
