/*
 * Carries one ad's material fields and flattens them into a Parcel in declaration order, as eight
 * Strings and the int landingtype.
 */
package com.xl.oversea.ad.common.bean.adRes;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentBean implements Parcelable {

	public String content_id;
	public String img;
	public int landingtype; //广告落地页打开方式
	public String material_type;
	public String name;
	public String source;
	public String url;
	public String video;
	public String sponsor;
	public String getContent_id() {
		return content_id;
	}
	public String getImg() {
		return img;
	}
	public int getLandingtype() {
		return landingtype;
	}
	public String getMaterial_type() {
		return material_type;
	}
	public String getName() {
		return name;
	}
	public String getSource() {
		return source;
	}
	public String getUrl() {
		return url;
	}
	public String getVideo() {
		return video;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setLandingtype(int landingtype) {
		this.landingtype = landingtype;
	}
	public void setMaterial_type(String material_type) {
		this.material_type = material_type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order must match the Parcel constructor exactly. landingtype is the only int and sits
	 * third, so moving it on one side only would make the reader take part of a String as the int
	 * and shift every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content_id);
		dest.writeString(this.img);
		dest.writeInt(this.landingtype);
		dest.writeString(this.material_type);
		dest.writeString(this.name);
		dest.writeString(this.source);
		dest.writeString(this.url);
		dest.writeString(this.video);
		dest.writeString(this.sponsor);
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public  ContentBean() {
	}

	/**
	 * Reads the fields in writeToParcel's order; a field that was null when written comes back
	 * null.
	 */
	public ContentBean(Parcel source) {
		this.content_id = source.readString();
		this.img = source.readString();
		this.landingtype = source.readInt();
		this.material_type = source.readString();
		this.name = source.readString();
		this.source = source.readString();
		this.url = source.readString();
		this.video = source.readString();
		this.sponsor = source.readString();
	}

	/**
	 * Used when AdvertResource or SlaveBean reads its content with readParcelable and
	 * ContentBean's class loader.
	 */
	public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
		public ContentBean createFromParcel(Parcel source) {
			return new ContentBean(source);
		}

		public ContentBean[] newArray(int size) {
			return new ContentBean[size];
		}
	};

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getSponsor() {
		return sponsor;
	}
}
