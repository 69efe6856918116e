/*
 * A Parcelable holding eight boolean flags and a titleType int, written to and read from a Parcel
 * in one fixed order. Each boolean travels as a single byte and titleType as an int, so an
 * instance takes eight bytes and one int.
 */
package app.parcel.state;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableState implements Parcelable {
  /**
   * Parcels are turned back into instances through ParcelCreator, which calls the Parcel
   * constructor below.
   */
  public static final Creator<ParcelableState> CREATOR  = new ParcelCreator();

  public boolean isImmersive;
  public boolean isTransparent;
  public int titleType;
  public boolean noBack;
  public boolean noTitleBar;
  public boolean noStatusBar;
  public boolean noVirtualButton;

  public boolean roundImage;
  public boolean showLoading;

     @Override
     public int describeContents() {
         // No file descriptors are written, so the contents mask is 0.
         return 0;
     }

    /**
     * The write order must match the Parcel constructor exactly. showLoading is written before
     * roundImage, unlike the field declaration order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {


        // Each boolean becomes 1 or 0. For example, isImmersive true and isTransparent false write
        // the bytes 1 and then 0.
        parcel.writeByte((byte) (isImmersive ? 1 : 0));
        parcel.writeByte((byte) (isTransparent ? 1 : 0));
        parcel.writeInt(titleType);
        parcel.writeByte((byte) (noBack ? 1 : 0));
        parcel.writeByte((byte) (noTitleBar ? 1 : 0));
        parcel.writeByte((byte) (noStatusBar ? 1 : 0));
        parcel.writeByte((byte) (noVirtualButton ? 1 : 0));
        parcel.writeByte((byte) (showLoading ? 1 : 0));
        parcel.writeByte((byte) (roundImage ? 1 : 0));
    }

    public ParcelableState(Parcel in) {
        // Any non-zero byte reads as true, so only 0 restores false.
        isImmersive = in.readByte() != 0;
        isTransparent = in.readByte() != 0;
        titleType = in.readInt();
        noBack = in.readByte() != 0;
        noTitleBar = in.readByte() != 0;
        noStatusBar = in.readByte() != 0;
        noVirtualButton = in.readByte() != 0;
        showLoading = in.readByte() != 0;
        roundImage = in.readByte() != 0;
    }

    /**
     * All other fields keep the Java defaults: false for the flags and 0 for titleType.
     */
    public ParcelableState(boolean isImmersive, boolean isTransparent) {
        this.isImmersive = isImmersive;
        this.isTransparent = isTransparent;
    }
}
