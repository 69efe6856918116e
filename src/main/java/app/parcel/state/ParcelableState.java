package app.parcel.state;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableState implements Parcelable {
  public static final Creator<ParcelableState> CREATOR  = new ParcelCreator();

  public boolean isActive;
  public boolean isLocked;
  public int level;
  public boolean isReady;
  public boolean isPaused;
  public boolean isHidden;
  public boolean isMuted;

  public boolean isReset;
  public boolean isClosed;

     @Override
     public int describeContents() {
         return 0;
     }

    /**
     * The write order must match the Parcel constructor exactly. isClosed is written before
     * isReset, unlike the field declaration order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {


        parcel.writeByte((byte) (isActive ? 1 : 0));
        parcel.writeByte((byte) (isLocked ? 1 : 0));
        parcel.writeInt(level);
        parcel.writeByte((byte) (isReady ? 1 : 0));
        parcel.writeByte((byte) (isPaused ? 1 : 0));
        parcel.writeByte((byte) (isHidden ? 1 : 0));
        parcel.writeByte((byte) (isMuted ? 1 : 0));
        parcel.writeByte((byte) (isClosed ? 1 : 0));
        parcel.writeByte((byte) (isReset ? 1 : 0));
    }

    /**
     * Reads in the same order as writeToParcel. Any non-zero byte reads as true.
     */
    public ParcelableState(Parcel in) {
        isActive = in.readByte() != 0;
        isLocked = in.readByte() != 0;
        level = in.readInt();
        isReady = in.readByte() != 0;
        isPaused = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        isMuted = in.readByte() != 0;
        isClosed = in.readByte() != 0;
        isReset = in.readByte() != 0;
    }

    /**
     * All other fields keep the Java defaults: false for the flags and 0 for level.
     */
    public ParcelableState(boolean isActive, boolean isLocked) {
        this.isActive = isActive;
        this.isLocked = isLocked;
    }
}
