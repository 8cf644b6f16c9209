/*
 * Holds one follow-up record, made up of its time, type and remark strings plus an int marker. It
 * also names the JSON keys under which CustomerEntity writes and reads those three strings; the
 * marker is not part of that JSON.
 */
package com.dortefen.peipei.common.model.bean.common;

import java.io.Serializable;

/**   
 * 姓名： FollowRecordEntity 
 * 作用：跟进记录实体类 
 * 使用：跟进记录列表使用，可被序列化
 */
public class FollowRecordEntity implements Serializable
{
    /**
     * Renaming these keys means JSON already written under the old names can no longer be read.
     */
    public static final String JSON_TIME = "time";
    public static final String JSON_TYPE = "type";
    public static final String JSON_REMARK = "remark";

    private String mRecordTime;
    private String mType;
    private String mRemark;
    private int mTag; //跟进日期头的标志
    
    //获取time
    public String getRecordTime()
    {
        return mRecordTime;
    }

    public void setRecordTime(String showDateAndTime)
    {
        this.mRecordTime = showDateAndTime;
    }

    public FollowRecordEntity()
    {
        
    }
    
    public FollowRecordEntity(String time, String type, String remark)
    {
        super();
        this.mRecordTime = time;
        this.mType = type;
        this.mRemark = remark;
        // Both constructors leave the marker at 0 until setmTag is called.
        this.mTag = 0; 
    }
    
    /**
     * 主要用于标示 日期
     */
    public int getmTag()
    {
        return mTag;
    }
    
    public void setmTag(int tag)
    {
        this.mTag = tag;
    }
    
    public String getType()
    {
        return mType;
    }
    public void setType(String type)
    {
        this.mType = type;
    }
    public String getRemark()
    {
        return mRemark;
    }
    public void setRemark(String remark)
    {
        this.mRemark = remark;
    }
    
    
    /**
     * Changing this value breaks reading instances serialized earlier, including those inside a
     * CustomerEntity.
     */
    private static final long serialVersionUID = 8592030128494652685L;

}
