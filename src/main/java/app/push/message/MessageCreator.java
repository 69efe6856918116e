/*
 * Parcelable creator that rebuilds a PushMessage by passing the Parcel to its reading constructor,
 * and sizes arrays of it.
 */
package app.push.message;

import android.os.Parcel;
import android.os.Parcelable;

public final class MessageCreator implements Parcelable.Creator {

    @Override
    public PushMessage createFromParcel(Parcel source) {
        return new PushMessage(source);
    }

    @Override
    public PushMessage[] newArray(int size) {
        return new PushMessage[size];
    }
}
