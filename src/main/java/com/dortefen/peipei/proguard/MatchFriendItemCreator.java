/*
 * Parcelable creator for MatchFriendItem; the item's Parcel constructor does the rebuilding, and
 * every slot of a new array is null.
 */
package com.dortefen.peipei.proguard;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.peipei.job.model.MatchFriendItem;

/**
 * MatchFriendItem的Parcelable.Creator：按writeToParcel的顺序读回一张匹配用户卡片
 */
public class MatchFriendItemCreator implements Parcelable.Creator<MatchFriendItem> {
	@Override
	public MatchFriendItem createFromParcel(Parcel source) {
		return new MatchFriendItem(source);
	}

	@Override
	public MatchFriendItem[] newArray(int size) {
		return new MatchFriendItem[size];
	}
}
