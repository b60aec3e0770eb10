/*
 * Parcelable pair of a result code and an optional Intent, with a readable toString.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelableCreators((byte) 0);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent intent, int i) {
        this.resultCode = i;
        this.data = intent;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ActivityResult{resultCode=");
        int code = this.resultCode;
        // Code -1 prints as RESULT_OK, 0 as RESULT_CANCELED, and any other code as its number; for
        // example, 3 with no data gives "ActivityResult{resultCode=3, data=null}".
        builder.append(code != -1 ? code != 0 ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK");
        builder.append(", data=");
        builder.append(this.data);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.resultCode);
        Intent it = this.data;
        // A 0/1 presence flag precedes the Intent so that null data can be written; the Parcel
        // constructor must read the same fields in the same order.
        parcel.writeInt(it == null ? 0 : 1);
        if (it != null) {
            it.writeToParcel(parcel, i);
        }
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // The code is read first, then the flag, and the Intent is unparceled only when the flag
        // is nonzero.
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }
}
