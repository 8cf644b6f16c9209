/*
 * Parcelable pair of a linked info id and its type, written and read in a fixed order so it can
 * pass between Android components.
 */
package com.dortefen.peipei.common.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天关联信息VO
 * 
 */
public class JobTalkAboutVO implements Parcelable {
    /** 关联信息ID */
    public long infoId;
    /** 关联信息类型，1为职位信息，2为简历信息 */
    public int type;

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in the Parcel constructor: long first, then
        // int.
        dest.writeLong(infoId);
        dest.writeInt(type);
    }

    public JobTalkAboutVO() {
    }

    private JobTalkAboutVO(Parcel in) {
        this.infoId = in.readLong();
        this.type = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<JobTalkAboutVO> CREATOR = new Parcelable.Creator<JobTalkAboutVO>() {
        @Override
        public JobTalkAboutVO createFromParcel(Parcel source) {
            return new JobTalkAboutVO(source);
        }

        @Override
        public JobTalkAboutVO[] newArray(int size) {
            return new JobTalkAboutVO[size];
        }
    };
}
