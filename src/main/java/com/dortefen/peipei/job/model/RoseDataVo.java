/*
 * Parcelable rose product with an optional order list, where writeToParcel and the private Parcel
 * constructor carry only the five string fields.
 */
package com.dortefen.peipei.job.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 玫瑰商品，以及用户已买未送出的该商品订单(订单列表不随Parcel传递)
 */
public class RoseDataVo implements Parcelable {
	private String mProductId;
	private String mProductName;
	private String mImageUrl;
	private String mDescribe;
	private String mPrice;
	/**
	 * Filled only through setmOrderList; an instance rebuilt from a Parcel holds null here until
	 * that is called.
	 */
	private ArrayList<RoseRestData> mOrderList;

	public RoseDataVo() {
	}

	/**
	 * Must read in the order writeToParcel writes: id, name, image URL, description, price;
	 * reordering either side shifts values into the wrong fields.
	 */
	private RoseDataVo(Parcel in) {
		mProductId = in.readString();
		mProductName = in.readString();
		mImageUrl = in.readString();
		mDescribe = in.readString();
		mPrice = in.readString();
	}

	public String getmProductId() {
		return mProductId;
	}

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getmProductName() {
		return mProductName;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getmDescribe() {
		return mDescribe;
	}

	public void setmDescribe(String mDescribe) {
		this.mDescribe = mDescribe;
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public ArrayList<RoseRestData> getmOrderList() {
		return mOrderList;
	}

	public void setmOrderList(ArrayList<RoseRestData> mOrderList) {
		this.mOrderList = mOrderList;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mProductId);
		dest.writeString(mProductName);
		dest.writeString(mImageUrl);
		dest.writeString(mDescribe);
		dest.writeString(mPrice);
	}

	/**
	 * The Parcelable contract requires this static CREATOR; it rebuilds single instances and sized
	 * arrays.
	 */
	public static final Parcelable.Creator<RoseDataVo> CREATOR = new Parcelable.Creator<RoseDataVo>() {
		@Override
		public RoseDataVo createFromParcel(Parcel source) {
			return new RoseDataVo(source);
		}

		@Override
		public RoseDataVo[] newArray(int size) {
			return new RoseDataVo[size];
		}
	};
}
