/*
 * Holds one ad with its nested content, show config, unit ids, extra channel entries and user
 * info. It also holds fields prefixed cus: timestamps, an error code and message, the unit id in
 * use, a preloaded flag and ad text fields. writeToParcel and the Parcel constructor walk the same
 * fixed field order, so the whole object graph can cross Android components as a Parcel. Nested
 * objects are written through their own writeToParcel and rebuilt through their CREATOR or class
 * loader.
 */
package com.xl.oversea.ad.common.bean.adRes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 广告实体
 */
public class AdvertResource implements Parcelable {

	/**
	 * 广告id
	 */
	public String advert_id;
	/**
	 * 请求广告的渠道名称
	 */
	public String channel;
	public String getAdvert_id() {
		return advert_id;
	}

	/**
	 * 广告类型
	 */
	public String ad_type;
	public String getChannel() {
		return channel;
	}

	/**
	 * Returns the list object itself, not a copy, so edits made through it change this resource
	 * and what a later writeToParcel sends; it is null unless set or read from a Parcel that
	 * carried a list.
	 */
	public List<UnitIdBean> getChannel_unit_ids() {
		return channel_unit_ids;
	}

	public String getClick_report_url() {
		return click_report_url;
	}

	public String getCategory() {
		return category;
	}

	public ContentBean getContent() {
		return content;
	}

	public String getPos_id() {
		return pos_id;
	}

	public String getPosition() {
		return position;
	}

	public ShowConfigBean getShow_config() {
		return show_config;
	}

	public String getShow_report_url() {
		return show_report_url;
	}

	public int getStyle() {
		return style;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public List<SlaveBean> getSlaves() {
		return slaves;
	}

	public int getTimes() {
		return times;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public int getChannel_fetch_timeout() {
		return channel_fetch_timeout;
	}

	public String getAd_type() {
		return ad_type;
	}



	/**
	 * 渠道所使用的广告id列表
	 */
	public List<UnitIdBean> channel_unit_ids;

	/**
	 * 点击上报链接
	 */
	public String click_report_url;
	/**
	 * 标签
	 */
	public String category;
	/**
	 * Nested material; written with writeParcelable, so null is allowed and reads back as null.
	 */
	public ContentBean content;

	public String pos_id;

	public String position;

	public ShowConfigBean show_config;
	/**
	 * 展示上报链接
	 */
	public String show_report_url;

	public int style;
	/**
	 * 非主链渠道列表及其配置
	 */
	public List<SlaveBean> slaves;

	public int times;

	public int index;

	public UserInfoBean user_info;

	public int channel_fetch_timeout;
	/**
	 * Primitive cus fields start at zero and the String ones at null; every cus field is carried
	 * through the Parcel, so values set before the object is handed on survive the copy.
	 */
	public long cusRequestStartTimestamp;
	public long cusRequestEndTimestamp;
	public long cusStartShowTimestamp;
	public String cusErrorMsg;
	public long cusErrorCode;
	public String cusCurrentUseUnitId;
	/**
	 * Defaults to false and is parcelled as one byte.
	 */
	public boolean cusHasPreloaded = false;
	public String cusAdType;
	public String cusAppName;
	public String cusGaid;
	public String cusAid;
	public String cusAdMaterialId;
	public String cusAdTitle;
	public String cusAdDesc;
	public String cusAdSocialText;
	public String cusAdIcon;
	public String cusAdUrl;
	public String cusAdExt;


	public boolean isCusHasPreloaded() {
		return cusHasPreloaded;
	}
	public String getCusAdType() {
		return cusAdType;
	}

	public void setCusAdType(String cusAdType) {
		this.cusAdType = cusAdType;
	}

	public String getCusAppName() {
		return cusAppName;
	}

	public void setCusAppName(String cusAppName) {
		this.cusAppName = cusAppName;
	}

	public String getCusGaid() {
		return cusGaid;
	}

	public void setCusGaid(String cusGaid) {
		this.cusGaid = cusGaid;
	}

	public String getCusAid() {
		return cusAid;
	}

	public void setCusAid(String cusAid) {
		this.cusAid = cusAid;
	}

	public String getCusAdMaterialId() {
		return cusAdMaterialId;
	}

	public void setCusAdMaterialId(String cusAdMaterialId) {
		this.cusAdMaterialId = cusAdMaterialId;
	}

	public String getCusAdTitle() {
		return cusAdTitle;
	}

	public void setCusAdTitle(String cusAdTitle) {
		this.cusAdTitle = cusAdTitle;
	}

	public String getCusAdDesc() {
		return cusAdDesc;
	}

	public void setCusAdDesc(String cusAdDesc) {
		this.cusAdDesc = cusAdDesc;
	}

	public String getCusAdSocialText() {
		return cusAdSocialText;
	}

	public void setCusAdSocialText(String cusAdSocialText) {
		this.cusAdSocialText = cusAdSocialText;
	}

	public String getCusAdIcon() {
		return cusAdIcon;
	}

	public void setCusAdIcon(String cusAdIcon) {
		this.cusAdIcon = cusAdIcon;
	}

	public String getCusAdUrl() {
		return cusAdUrl;
	}

	public void setCusAdUrl(String cusAdUrl) {
		this.cusAdUrl = cusAdUrl;
	}

	public String getCusAdExt() {
		return cusAdExt;
	}

	public void setCusAdExt(String cusAdExt) {
		this.cusAdExt = cusAdExt;
	}

	public void setCusHasPreloaded(boolean cusHasPreloaded) {
		this.cusHasPreloaded = cusHasPreloaded;
	}

	public String getCusCurrentUseUnitId() {
		return cusCurrentUseUnitId;
	}

	public void setCusCurrentUseUnitId(String cusCurrentUseUnitId) {
		this.cusCurrentUseUnitId = cusCurrentUseUnitId;
	}

	public String getCusErrorMsg() {
		return cusErrorMsg;
	}

	public long getCusErrorCode() {
		return cusErrorCode;
	}

	public void setCusErrorCode(long cusErrorCode) {
		this.cusErrorCode = cusErrorCode;
	}


	public void setCusErrorMsg(String cusErrorMsg) {
		this.cusErrorMsg = cusErrorMsg;
	}

	public long getCusRequestStartTimestamp() {
		return cusRequestStartTimestamp;
	}

	public void setCusRequestStartTimestamp(long cusRequestStartTimestamp) {
		this.cusRequestStartTimestamp = cusRequestStartTimestamp;
	}

	public long getCusRequestEndTimestamp() {
		return cusRequestEndTimestamp;
	}

	public void setCusRequestEndTimestamp(long cusRequestEndTimestamp) {
		this.cusRequestEndTimestamp = cusRequestEndTimestamp;
	}

	public long getCusStartShowTimestamp() {
		return cusStartShowTimestamp;
	}

	public void setCusStartShowTimestamp(long cusStartShowTimestamp) {
		this.cusStartShowTimestamp = cusStartShowTimestamp;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}
	public void setAdvert_id(String advert_id) {
		this.advert_id = advert_id;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}


	public void setClick_report_url(String click_report_url) {
		this.click_report_url = click_report_url;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setContent(ContentBean content) {
		this.content = content;
	}
	public void setPos_id(String pos_id) {
		this.pos_id = pos_id;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setShow_config(ShowConfigBean show_config) {
		this.show_config = show_config;
	}
	public void setShow_report_url(String show_report_url) {
		this.show_report_url = show_report_url;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public void setSlaves(List<SlaveBean> slaves) {
		this.slaves = slaves;
	}
	public void setTimes(int times) {
		this.times = times;
	}

	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}
	public void setChannel_fetch_timeout(int channel_fetch_timeout) {
		this.channel_fetch_timeout = channel_fetch_timeout;
	}

	/**
	 * Gives null objects, zero numbers and a false preloaded flag; it must be written out because
	 * declaring the Parcel constructor removes Java's implicit default constructor.
	 */
	public AdvertResource() {
	}



	public void setChannel_unit_ids(List<UnitIdBean> channel_unit_ids) {
		this.channel_unit_ids = channel_unit_ids;
	}

	// ////////////////////Parcelable 接口////////////////////
	@Override
	public int describeContents() {
		// Zero declares that the flattened data holds no file descriptors, and none of the fields
		// is one.
		return 0;
	}

	/**
	 * A Parcel carries no field names, so the Parcel constructor must read these values back in
	 * exactly this order with matching types. For example, if a String were written after ad_type
	 * but not read there, the constructor would read it with readLong as cusRequestStartTimestamp,
	 * and every later field would shift. A new field must go at the same spot in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.advert_id);
		dest.writeString(this.channel);
		// A null list is written as length -1 and read back as null; otherwise the count goes
		// first and each UnitIdBean follows through its own writeToParcel.
		dest.writeTypedList(this.channel_unit_ids);
		dest.writeString(this.click_report_url);
		dest.writeString(this.category);
		// writeParcelable records the class name before the object, which is why the reader
		// supplies ContentBean's class loader; null is written as a null name.
		dest.writeParcelable(this.content, flags);
		dest.writeString(this.pos_id);
		dest.writeString(this.position);
		dest.writeParcelable(this.show_config, flags);
		dest.writeString(this.show_report_url);
		dest.writeInt(this.style);
		dest.writeTypedList(this.slaves);
		dest.writeInt(this.times);
		dest.writeInt(this.index);
		dest.writeParcelable(this.user_info, flags);
		dest.writeInt(this.channel_fetch_timeout);
		dest.writeString(this.ad_type);
		dest.writeLong(this.cusRequestStartTimestamp);
		dest.writeLong(this.cusRequestEndTimestamp);
		dest.writeLong(this.cusStartShowTimestamp);
		dest.writeString(this.cusErrorMsg);
		dest.writeLong(this.cusErrorCode);
		dest.writeString(this.cusCurrentUseUnitId);
		// The boolean becomes 1 or 0, and the reader turns any non-zero byte back into true.
		dest.writeByte(this.cusHasPreloaded ? (byte) 1 : (byte) 0);
		dest.writeString(this.cusAdType);
		dest.writeString(this.cusAppName);
		dest.writeString(this.cusGaid);
		dest.writeString(this.cusAid);
		dest.writeString(this.cusAdMaterialId);
		dest.writeString(this.cusAdTitle);
		dest.writeString(this.cusAdDesc);
		dest.writeString(this.cusAdSocialText);
		dest.writeString(this.cusAdIcon);
		dest.writeString(this.cusAdUrl);
		dest.writeString(this.cusAdExt);
	}

	/**
	 * Reads values in writeToParcel's order, and every nested object and list is newly created, so
	 * the result shares no references with the instance that was written.
	 */
	public AdvertResource(Parcel in) {
		this.advert_id = in.readString();
		this.channel = in.readString();
		// Builds each element with UnitIdBean.CREATOR into a new ArrayList, or gives null when the
		// length read is -1.
		this.channel_unit_ids = in.createTypedArrayList(UnitIdBean.CREATOR);
		this.click_report_url = in.readString();
		this.category = in.readString();
		this.content = in.readParcelable(ContentBean.class.getClassLoader());
		this.pos_id = in.readString();
		this.position = in.readString();
		this.show_config = in.readParcelable(ShowConfigBean.class.getClassLoader());
		this.show_report_url = in.readString();
		this.style = in.readInt();
		this.slaves = in.createTypedArrayList(SlaveBean.CREATOR);
		this.times = in.readInt();
		this.index = in.readInt();
		this.user_info = in.readParcelable(UserInfoBean.class.getClassLoader());
		this.channel_fetch_timeout = in.readInt();
		this.ad_type = in.readString();
		this.cusRequestStartTimestamp = in.readLong();
		this.cusRequestEndTimestamp = in.readLong();
		this.cusStartShowTimestamp = in.readLong();
		this.cusErrorMsg = in.readString();
		this.cusErrorCode = in.readLong();
		this.cusCurrentUseUnitId = in.readString();
		this.cusHasPreloaded = in.readByte() != 0;
		this.cusAdType = in.readString();
		this.cusAppName = in.readString();
		this.cusGaid = in.readString();
		this.cusAid = in.readString();
		this.cusAdMaterialId = in.readString();
		this.cusAdTitle = in.readString();
		this.cusAdDesc = in.readString();
		this.cusAdSocialText = in.readString();
		this.cusAdIcon = in.readString();
		this.cusAdUrl = in.readString();
		this.cusAdExt = in.readString();
	}

	/**
	 * Android looks up this static field by name when it unparcels an AdvertResource; newArray
	 * only allocates slots filled with null.
	 */
	public static final Parcelable.Creator<AdvertResource> CREATOR = new Parcelable.Creator<AdvertResource>() {
		@Override
		public AdvertResource createFromParcel(Parcel source) {
			return new AdvertResource(source);
		}

		@Override
		public AdvertResource[] newArray(int size) {
			return new AdvertResource[size];
		}
	};
}
