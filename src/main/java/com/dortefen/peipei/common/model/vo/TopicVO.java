/*
 * Serializable bean with get/set pairs for three strings and an int image id, and no logic.
 */
package com.dortefen.peipei.common.model.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any change to
 * the members alters it.
 */
public class TopicVO implements Serializable {
	private String mTypeName, mTypeID, mTypeDes;
	private int mImageID;

	
	public String getmTypeName() {
		return mTypeName;
	}

	public void setmTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}

	public String getmTypeID() {
		return mTypeID;
	}

	public void setmTypeID(String mTypeID) {
		this.mTypeID = mTypeID;
	}

	public String getmTypeDes() {
		return mTypeDes;
	}

	public void setmTypeDes(String mTypeDes) {
		this.mTypeDes = mTypeDes;
	}

	public int getmImageID() {
		return mImageID;
	}

	public void setmImageID(int mImageID) {
		this.mImageID = mImageID;
	}

}
