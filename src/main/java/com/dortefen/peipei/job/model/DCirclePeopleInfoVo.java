/*
 * Parcelable holder for a title and two string lists, pictures and labels; its CREATOR is supplied
 * by DCirclePeopleInfoCreator.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.peipei.proguard.DCirclePeopleInfoCreator;

import java.util.List;

public class DCirclePeopleInfoVo implements Parcelable {

	public String title;
	public List<String> picList;
	public List<String> labelList;

	public DCirclePeopleInfoVo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: title, picList, labelList; a new field must
	 * go at the same place in both, or later values are misread.
	 */
	public DCirclePeopleInfoVo(Parcel p) {
		title = p.readString();
		picList = p.createStringArrayList();
		labelList = p.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(title);
		dest.writeStringList(picList);
		dest.writeStringList(labelList);
	}

	public static final Parcelable.Creator<DCirclePeopleInfoVo> CREATOR = new DCirclePeopleInfoCreator();
}
