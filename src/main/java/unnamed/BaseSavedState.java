/*
 * Holds a parent's saved Parcelable state inside a subclass's saved state, and converts between
 * null and the shared EMPTY_STATE marker. Reading from a parcel turns a missing parent state into
 * EMPTY_STATE. Building from a live parent state turns EMPTY_STATE back into null and rejects
 * null. writeToParcel writes only the parent state, so a subclass that calls it writes its own
 * fields after it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable
{
    public static final EmptySavedState EMPTY_STATE;
    public static final Parcelable.Creator<BaseSavedState> CREATOR;
    public final Parcelable superState;
    
    static {
        EMPTY_STATE = new EmptySavedState();
        CREATOR = new SavedStateCreator((byte) 0);
    }
    
    public BaseSavedState() {
        this.superState = null;
    }
    
    /**
     * The nested state is read first, so a subclass constructor that reads from the same parcel
     * must read its own fields after calling this one.
     */
    public BaseSavedState(final Parcel parcel, final ClassLoader classLoader) {
        final Parcelable parcelable = parcel.readParcelable(classLoader);
        Parcelable superState;
        if (parcelable == null) {
            superState = BaseSavedState.EMPTY_STATE;
        }
        else {
            superState = parcelable;
        }
        this.superState = superState;
    }
    
    public BaseSavedState(final Parcelable parcelable) {
        Parcelable superState;
        // A null parent state is rejected here. Callers pass EMPTY_STATE to mean there is no
        // parent state, and that is stored as null.
        if (parcelable == null) {
            Asn1Util.requireNotNull("superState must not be null");
            throw null;
        }
        if (parcelable == BaseSavedState.EMPTY_STATE) {
            superState = null;
        }
        else {
            superState = parcelable;
        }
        this.superState = superState;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeParcelable(this.superState, n);
    }
}
