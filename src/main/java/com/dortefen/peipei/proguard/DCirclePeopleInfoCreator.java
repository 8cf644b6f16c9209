/*
 * Creator that rebuilds a DCirclePeopleInfoVo by handing the parcel to its parcel constructor, and
 * that makes typed arrays of the requested size.
 */
package com.dortefen.peipei.proguard;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.peipei.job.model.DCirclePeopleInfoVo;

/**
 * DCirclePeopleInfoVo的Parcelable.Creator：按writeToParcel的顺序读回圈子人物信息
 */
public class DCirclePeopleInfoCreator implements Parcelable.Creator<DCirclePeopleInfoVo> {
	@Override
	public DCirclePeopleInfoVo createFromParcel(Parcel source) {
		return new DCirclePeopleInfoVo(source);
	}

	@Override
	public DCirclePeopleInfoVo[] newArray(int size) {
		return new DCirclePeopleInfoVo[size];
	}
}
