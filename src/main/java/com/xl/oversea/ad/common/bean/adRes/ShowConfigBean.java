/*
 * Groups six int display settings and parcels them as six ints in declaration order; no range is
 * checked, so any int, negative included, passes through unchanged.
 */
package com.xl.oversea.ad.common.bean.adRes;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowConfigBean implements Parcelable {

	public int countdown;
	public int duration;
	public int interval;
	public int order_number;
	public int play_percent;
	public int timeout;
	public int getCountdown() {
		return countdown;
	}
	public int getDuration() {
		return duration;
	}
	public int getInterval() {
		return interval;
	}
	public int getOrder_number() {
		return order_number;
	}
	public int getPlay_percent() {
		return play_percent;
	}
	public int getTimeout() {
		return timeout;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public void setOrder_number(int order_number) {
		this.order_number = order_number;
	}
	public void setPlay_percent(int play_percent) {
		this.play_percent = play_percent;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order must match the private constructor. Because all six are ints, a swap would raise
	 * no error and would only move values between settings. For example, writing duration before
	 * countdown would turn countdown 5 and duration 30 into countdown 30 and duration 5 on the
	 * reading side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.countdown);
		dest.writeInt(this.duration);
		dest.writeInt(this.interval);
		dest.writeInt(this.order_number);
		dest.writeInt(this.play_percent);
		dest.writeInt(this.timeout);
	}

	public  ShowConfigBean() {
	}

	/**
	 * Private, so outside code gets parcelled instances only through CREATOR.
	 */
	private ShowConfigBean(Parcel source) {
		this.countdown = source.readInt();
		this.duration = source.readInt();
		this.interval = source.readInt();
		this.order_number = source.readInt();
		this.play_percent = source.readInt();
		this.timeout = source.readInt();
	}

	public static final Parcelable.Creator<ShowConfigBean> CREATOR = new Parcelable.Creator<ShowConfigBean>() {
		public ShowConfigBean createFromParcel(Parcel source) {
			return new ShowConfigBean(source);
		}

		public ShowConfigBean[] newArray(int size) {
			return new ShowConfigBean[size];
		}
	};
}
