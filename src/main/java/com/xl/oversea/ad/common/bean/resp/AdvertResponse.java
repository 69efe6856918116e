/*
 * Carries one ad's type string, resource id, detailed resource and user info, and lets the whole
 * tree travel through an Android Parcel. Serialization writes the two strings first, then the two
 * nested Parcelables. The private Parcel constructor reads them back in that same order, and
 * CREATOR is the entry Android uses to rebuild single instances and arrays.
 */
package com.xl.oversea.ad.common.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.adRes.UserInfoBean;

/**
 * Description: 广告资源类
 */
public class AdvertResponse implements Parcelable {
    /**
     * 广告素材类型
     */
    public String res_type;
    /**
     * 广告资源ID
     */
    public String res_id;
    /**
     * 广告详细信息
     */
    public AdvertResource detail;
    /**
     * 用户信息
     */
    public UserInfoBean user_info;

    public AdvertResource getDetail() {
        return detail;
    }

    public String getRes_id() {
        return res_id;
    }

    public String getRes_type() {
        return res_type;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setDetail(AdvertResource detail) {
        this.detail = detail;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public void setRes_type(String res_type) {
        this.res_type = res_type;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.res_type);
        dest.writeString(this.res_id);
        // Each nested object is written with its class recorded, so the reader needs a class
        // loader that can find that class; a null field is written as a null entry and reads back
        // as null.
        dest.writeParcelable(this.detail, flags);
        dest.writeParcelable(this.user_info, flags);
    }

    public AdvertResponse() {
    }

    /**
     * Field order here must match writeToParcel exactly; reading user_info before detail would
     * hand each reader the other's bytes.
     */
    private AdvertResponse(Parcel in) {
        this.res_type = in.readString();
        this.res_id = in.readString();
        this.detail = in.readParcelable(AdvertResource.class.getClassLoader());
        this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AdvertResponse> CREATOR = new Parcelable.Creator<AdvertResponse>() {
        @Override
        public AdvertResponse createFromParcel(Parcel source) {
            return new AdvertResponse(source);
        }

        @Override
        public AdvertResponse[] newArray(int size) {
            return new AdvertResponse[size];
        }
    };
}
