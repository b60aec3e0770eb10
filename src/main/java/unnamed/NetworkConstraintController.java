/*
 * One WorkManager constraint controller serves five constraints, chosen by kind. Kind 0 is
 * charging, kind 1 is battery not low, kind 2 is a connected network, kind 3 is an unmetered
 * network, and any other kind is storage not low. hasConstraint decides whether a WorkSpec cares
 * about the constraint. isConstrained reads the tracker's value, a Boolean or a NetworkState, and
 * returns true while the constraint is not met.
 */
package unnamed;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.controllers.BaseConstraintController;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class NetworkConstraintController extends BaseConstraintController {
    public final byte kind;

    public NetworkConstraintController(ConstraintTracker tracker, byte kind) {
        super(tracker);
        this.kind = kind;
    }

    @Override
    public final int getReason() {
        switch (this.kind) {
            case 0:
                return 6;
            case 1:
                return 5;
            case 2:
                return 7;
            case 3:
                return 7;
            default:
                return 9;
        }
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        switch (this.kind) {
            case 0:
                return workSpec.constraints.requiresCharging();
            case 1:
                return workSpec.constraints.requiresBatteryNotLow();
            case 2:
                return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
            case 3:
                NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
                // TEMPORARILY_UNMETERED counts only on API 30 and above; on older versions, only
                // UNMETERED selects this controller.
                return networkType == NetworkType.UNMETERED || (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED);
            default:
                return workSpec.constraints.requiresStorageNotLow();
        }
    }

    @Override
    public final boolean isConstrained(Object t) {
        // The tracker value's type depends on kind: a Boolean for kinds 0, 1 and storage, and a
        // NetworkState for kinds 2 and 3, so a mismatched tracker fails the cast.
        boolean z;
        switch (this.kind) {
            case 0:
                z = !((Boolean) t).booleanValue();
                break;
            case 1:
                z = !((Boolean) t).booleanValue();
                break;
            case 2:
                NetworkState state = (NetworkState) t;
                // From API 26, a network must also be validated; for example, a connected but
                // unvalidated network still counts as constrained there, while older versions
                // accept it.
                z = Build.VERSION.SDK_INT >= 26 ? !state.isConnected() || !state.isValidated() : !state.isConnected();
                break;
            case 3:
                NetworkState unmeteredState = (NetworkState) t;
                // A connected network that is metered still counts as constrained, as does any
                // disconnected network.
                z = !unmeteredState.isConnected() || unmeteredState.isMetered();
                break;
            default:
                z = !((Boolean) t).booleanValue();
                break;
        }
        return z;
    }
}
