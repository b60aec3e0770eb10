/*
 * Rebuilds saved view state from a parcel. Both createFromParcel forms read one parcelable and,
 * when it is null, return the shared EMPTY_STATE rather than a new object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of BaseSavedState: only the empty state can be read back, as AbsSavedState.CREATOR.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<BaseSavedState> {
    public final byte kind;

    public SavedStateCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public BaseSavedState createFromParcel(Parcel in, ClassLoader loader) {
        // Any non-null parcelable fails with IllegalStateException.
        if (in.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return BaseSavedState.EMPTY_STATE;
    }

    @Override
    public BaseSavedState createFromParcel(Parcel in) {
        // Without a loader, the parcelable is read with a null class loader.
        return createFromParcel(in, null);
    }

    @Override
    public BaseSavedState[] newArray(int size) {
        return new BaseSavedState[size];
    }
}
