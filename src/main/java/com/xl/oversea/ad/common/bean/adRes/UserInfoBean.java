/*
 * Holds an icon and a nickname for AdvertResource.user_info and parcels them as two Strings, icon
 * first.
 */
package com.xl.oversea.ad.common.bean.adRes;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    /**
     * The only public constructor, so both values are given at creation; the fields stay public
     * and can be changed afterwards.
     */
    public UserInfoBean(String icon, String nickname) {
        this.icon = icon;
        this.nickname = nickname;
    }

    public String icon;
    public String nickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.nickname);
    }

    /**
     * Private and reached only through CREATOR; it reads icon before nickname to mirror
     * writeToParcel.
     */
    private UserInfoBean(Parcel in) {
        this.icon = in.readString();
        this.nickname = in.readString();
    }

    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
