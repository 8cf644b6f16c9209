/*
 * Parcelable holder for a circle's name, so the name can be passed between screens in an Intent or
 * Bundle.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态圈子信息，作为"circle_info"传给圈子页(标题用name)
 */
public class DCircleInfoVo implements Parcelable {
	public String name;

	public DCircleInfoVo() {
	}

	/**
	 * Reads back the single string that writeToParcel writes. If fields are added, reads and
	 * writes must stay in the same order.
	 */
	private DCircleInfoVo(Parcel in) {
		name = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	public static final Parcelable.Creator<DCircleInfoVo> CREATOR = new Parcelable.Creator<DCircleInfoVo>() {
		@Override
		public DCircleInfoVo createFromParcel(Parcel source) {
			return new DCircleInfoVo(source);
		}

		@Override
		public DCircleInfoVo[] newArray(int size) {
			return new DCircleInfoVo[size];
		}
	};
}
