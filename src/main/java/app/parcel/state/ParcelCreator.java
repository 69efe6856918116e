/*
 * Creates ParcelableState objects through the reading constructor, and arrays of the requested
 * size whose entries start as null.
 */
package app.parcel.state;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {

    public ParcelCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ParcelableState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableState[size];
    }
}
