/*
 * Describes one element of AdvertResource.slaves, with its own channel, unit id list, content,
 * report URLs, fetch timeout, ad type and preloaded flag, and parcels all eight fields.
 * AdvertResource writes its list of these with writeTypedList and rebuilds it with
 * createTypedArrayList and this CREATOR. Writer and reader here must therefore stay aligned for
 * the whole outer object to read back correctly.
 */
package com.xl.oversea.ad.common.bean.adRes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SlaveBean implements Parcelable {

	public String channel;
	public List<UnitIdBean> channel_unit_ids;
	public ContentBean content;
	public String click_report_url;
	public String show_report_url;
	public int channel_fetch_timeout;
	public String ad_type;
	/**
	 * Defaults to false and travels through the Parcel as one byte, 1 or 0.
	 */
	public boolean cusHasPreloaded = false;
	public String getAd_type() {
		return ad_type;
	}
	public String getChannel() {
		return channel;
	}
	public int getChannel_fetch_timeout() {
		return channel_fetch_timeout;
	}
	public List<UnitIdBean> getChannel_unit_ids() {
		return channel_unit_ids;
	}
	public String getClick_report_url() {
		return click_report_url;
	}
	public ContentBean getContent() {
		return content;
	}
	public String getShow_report_url() {
		return show_report_url;
	}
	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setChannel_fetch_timeout(int channel_fetch_timeout) {
		this.channel_fetch_timeout = channel_fetch_timeout;
	}
	public void setChannel_unit_ids(List<UnitIdBean> channel_unit_ids) {
		this.channel_unit_ids = channel_unit_ids;
	}
	public void setClick_report_url(String click_report_url) {
		this.click_report_url = click_report_url;
	}
	public void setContent(ContentBean content) {
		this.content = content;
	}
	public void setShow_report_url(String show_report_url) {
		this.show_report_url = show_report_url;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * These bytes sit inside AdvertResource's Parcel. A misread here would also shift every
	 * AdvertResource field that follows slaves, starting with times.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.channel);
		dest.writeTypedList(this.channel_unit_ids);
		dest.writeParcelable(this.content, flags);
		dest.writeString(this.click_report_url);
		dest.writeString(this.show_report_url);
		dest.writeInt(this.channel_fetch_timeout);
		dest.writeString(this.ad_type);
		dest.writeByte(this.cusHasPreloaded ? (byte) 1 : (byte) 0);
	}

	public  SlaveBean() {
	}

	/**
	 * Reads the fields back in writeToParcel's order; the unit id list and content come back as
	 * null when null was written.
	 */
	public SlaveBean(Parcel source) {
		this.channel = source.readString();
		this.channel_unit_ids = source.createTypedArrayList(UnitIdBean.CREATOR);
		this.content = source.readParcelable(ContentBean.class.getClassLoader());
		this.click_report_url = source.readString();
		this.show_report_url = source.readString();
		this.channel_fetch_timeout = source.readInt();
		this.ad_type = source.readString();
		this.cusHasPreloaded = source.readByte() != 0;
	}

	public static final Parcelable.Creator<SlaveBean> CREATOR = new Parcelable.Creator<SlaveBean>() {
		public SlaveBean createFromParcel(Parcel source) {
			return new SlaveBean(source);
		}

		public SlaveBean[] newArray(int size) {
			return new SlaveBean[size];
		}
	};

	public boolean isCusHasPreloaded() {
		return cusHasPreloaded;
	}

	public void setCusHasPreloaded(boolean cusHasPreloaded) {
		this.cusHasPreloaded = cusHasPreloaded;
	}
}
