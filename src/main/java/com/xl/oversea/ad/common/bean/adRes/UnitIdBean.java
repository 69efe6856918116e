/*
 * Pairs a unit id with a scene name and parcels both as Strings, unit_id first.
 */
package com.xl.oversea.ad.common.bean.adRes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告渠道使用的广告id
 */
public class UnitIdBean implements Parcelable {

	public String unit_id;

	public String 	scene_name;

	public String getScene_name() {
		return scene_name;
	}

	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}

	/**
	 * Leaves scene_name null; the no-argument and Parcel constructors are the other ways to build
	 * one.
	 */
	public UnitIdBean(String unitId) {
		this.unit_id = unitId;
	}

	public String getUnit_id() {
		return unit_id;
	}
	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Both Strings are written in the order the Parcel constructor reads them, and writeString
	 * accepts null for either.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.unit_id);
		dest.writeString(this.scene_name);
	}

	public UnitIdBean() {
	}

	public UnitIdBean(Parcel source) {
		this.unit_id = source.readString();
		this.scene_name = source.readString();
	}

	public static final Parcelable.Creator<UnitIdBean> CREATOR = new Parcelable.Creator<UnitIdBean>() {
		public UnitIdBean createFromParcel(Parcel source) {
			return new UnitIdBean(source);
		}

		public UnitIdBean[] newArray(int size) {
			return new UnitIdBean[size];
		}
	};
}
