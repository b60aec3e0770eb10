/*
 * Constraint controller that only hands its state tracker to the base class and defines a log tag.
 */
package unnamed;

public final class NetworkMeteredController extends BaseConstraintController {

    public static final String TAG = LogUtils.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(StateTracker tracker) {
        super(tracker);
    }
}
