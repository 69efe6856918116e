/*
 * Holds one ad lookup result: a flag for whether an ad is present, the nested ad, and a group
 * number. It can be passed between Android components through a Parcel. writeToParcel and the
 * private Parcel constructor must use the same field order: the flag as a byte, then the nested
 * ad, then the group int.
 */
package com.xl.oversea.ad.common.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 广告详细信息类
 */
public class AdDataResponse implements Parcelable {
    /**
     * 是否有广告数据
     */
    public boolean  has_advert;
    public AdvertResponse advert;
    /**
     * 广告返回组
     */
    public int advert_group;

    public AdvertResponse getAdvert() {
        return advert;
    }

    public int getAdvert_group() {
        return advert_group;
    }

    public boolean isHas_advert() {
        return has_advert;
    }

    public void setAdvert(AdvertResponse advert) {
        this.advert = advert;
    }

    public void setAdvert_group(int advert_group) {
        this.advert_group = advert_group;
    }

    public void setHas_advert(boolean has_advert) {
        this.has_advert = has_advert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a byte, 1 or 0, and the reading constructor maps any nonzero
        // byte back to true.
        dest.writeByte(this.has_advert ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.advert, flags);
        dest.writeInt(this.advert_group);
    }

    public AdDataResponse() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, because a Parcel has no field
     * names; swapping two reads would misread every later field.
     */
    private AdDataResponse(Parcel in) {
        this.has_advert = in.readByte() != 0;
        this.advert = in.readParcelable(AdvertResponse.class.getClassLoader());
        this.advert_group = in.readInt();
    }

    public static final Parcelable.Creator<AdDataResponse> CREATOR = new Parcelable.Creator<AdDataResponse>() {
        @Override
        public AdDataResponse createFromParcel(Parcel source) {
            return new AdDataResponse(source);
        }

        @Override
        public AdDataResponse[] newArray(int size) {
            return new AdDataResponse[size];
        }
    };
}
