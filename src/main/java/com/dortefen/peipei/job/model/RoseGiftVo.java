/*
 * Parcelable gift of four public strings, written and read in one fixed order: id, name, picUrl,
 * rosePrice.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 玫瑰兑换的礼品，作为"gift_item"传给礼品详情页
 */
public class RoseGiftVo implements Parcelable {
	public String id;
	public String name;
	public String picUrl;
	public String rosePrice;

	public RoseGiftVo() {
	}

	/**
	 * Any new field must go at the same position here and in writeToParcel, or every later value
	 * lands in the wrong field.
	 */
	private RoseGiftVo(Parcel in) {
		id = in.readString();
		name = in.readString();
		picUrl = in.readString();
		rosePrice = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(picUrl);
		dest.writeString(rosePrice);
	}

	public static final Parcelable.Creator<RoseGiftVo> CREATOR = new Parcelable.Creator<RoseGiftVo>() {
		@Override
		public RoseGiftVo createFromParcel(Parcel source) {
			return new RoseGiftVo(source);
		}

		@Override
		public RoseGiftVo[] newArray(int size) {
			return new RoseGiftVo[size];
		}
	};
}
