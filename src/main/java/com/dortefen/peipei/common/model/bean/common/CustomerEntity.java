/*
 * Holds one customer's contact fields and a list of follow-up records, and converts that list to
 * and from a JSON string. setFollows and wapper both copy the remark and time of the list's last
 * record into the summary fields, so the last element is treated as the latest follow-up.
 * getFollowsJson writes the list as an object with a "follows" array of time, type and remark
 * entries, using FollowRecordEntity's key constants. wapper reads that same shape back. The object
 * is Serializable together with its records.
 */
package com.dortefen.peipei.common.model.bean.common;

import com.dortefen.peipei.common.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerEntity implements Serializable
{
    private static final String mTag = "CustomerEntity.class";

    private String mName;
    private String mSource;
    private String mPhone;
    private String mDemand;
    private String mFollowRecord; // 最近跟进备注
    private String mTime; // 最近跟进时间
    private String mRemark;
    private ArrayList<FollowRecordEntity> mFollows;

    /**
     * Not set by the constructor and not part of the follows JSON; it changes only through its
     * setter.
     */
    private long modifyTime;
    public long getModifyTime() {
        return modifyTime;
    }
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public CustomerEntity()
    {
        
    }
    
    /**
     * Stores the list as given but does not fill mFollowRecord or mTime. setFollows is what
     * derives those.
     */
    public CustomerEntity(String name, String source, String phone, String demand,
            String remark, ArrayList<FollowRecordEntity> customerFollowRecord)
    {
        super();
        mName = name;
        mSource = source;
        mPhone = phone;
        mDemand = demand;
        mRemark = remark;
        mFollows = customerFollowRecord;
    }
    
    public String getName()
    {
        return mName;
    }
    public void setName(String name)
    {
        this.mName = name;
    }
    public String getSource()
    {
        return mSource;
    }
    public void setSource(String source)
    {
        this.mSource = source;
    }
    public String getPhone()
    {
        return mPhone;
    }
    public void setPhone(String phone)
    {
        this.mPhone = phone;
    }
    public String getDemand()
    {
        return mDemand;
    }
    public void setDemand(String demand)
    {
        this.mDemand = demand;
    }
    public String getRemark()
    {
        return mRemark;
    }
    
    public void setRemark(String remark)
    {
        this.mRemark = remark;
    }

    public String getFollowRecord()
    {
        return mFollowRecord;
    }

    public String getTime()
    {
        return mTime;
    }

    public ArrayList<FollowRecordEntity> getFollows()
    {
        return mFollows;
    }

    public void setFollows(ArrayList<FollowRecordEntity> follows)
    {
        this.mFollows = follows;
        // A null or empty list leaves the previous summary values in place.
        if (follows != null && follows.size() > 0)
        {
            FollowRecordEntity entity = follows.get(follows.size() - 1);
            mFollowRecord = entity.getRemark();
            mTime = entity.getRecordTime();
        }
    }
    
    private static final String mJsonTag = "follows";

    /**
     * 获取封装的Json数据
     */
    public String getFollowsJson()
    {
        // The empty string is returned as is when there are no records or when a JSONException
        // occurs.
        String aDatas = "";
        if (mFollows != null && mFollows.size() > 0)
        {
            JSONObject aRecordFollow = new JSONObject();
            FollowRecordEntity aFollowRecordEntity;
            JSONArray aJSONArray = new JSONArray();
            int aLength = mFollows.size();
            try
            {
                JSONObject aItem;
                for (int i = 0; i < aLength; i++)
                {
                    aFollowRecordEntity = mFollows.get(i);
                    aItem = new JSONObject();
                    // org.json removes a key whose value is null, so a record with a null field is
                    // written without that key.
                    aItem.put(FollowRecordEntity.JSON_TIME,
                            aFollowRecordEntity.getRecordTime());
                    aItem.put(FollowRecordEntity.JSON_TYPE,
                            aFollowRecordEntity.getType());
                    aItem.put(FollowRecordEntity.JSON_REMARK,
                            aFollowRecordEntity.getRemark());
                    aJSONArray.put(aItem);
                }
                // Example: one record with time "t1", type "a" and remark "r" gives
                // {"follows":[{"time":"t1","type":"a","remark":"r"}]}.
                aRecordFollow.put(mJsonTag, aJSONArray);
                aDatas = aRecordFollow.toString();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Logger.e(mTag, e.getMessage());
            }
        }
        return aDatas;
    }
    
    /**
     * 解析Json
     * @param aJsion :json数据
     */
    public void wapper(String aJsion)
    {
        try
        {
            // The list is replaced before parsing. If a JSONException occurs, it keeps only the
            // records read before the failure.
            mFollows = new ArrayList<FollowRecordEntity>();
            JSONObject aRecordFollow = new JSONObject(aJsion);
            // getJSONArray and getString throw when a key is missing, which ends the loop at that
            // record.
            JSONArray aJSONArray = aRecordFollow.getJSONArray(mJsonTag);
            FollowRecordEntity aFollowRecordEntity;
            JSONObject aItem;
            int aLength = aJSONArray.length();
            for (int i = 0; i < aLength; i++)
            {
                aFollowRecordEntity = new FollowRecordEntity();
                aItem = aJSONArray.getJSONObject(i);
                aFollowRecordEntity.setRecordTime(aItem
                        .getString(FollowRecordEntity.JSON_TIME));
                aFollowRecordEntity.setType(aItem
                        .getString(FollowRecordEntity.JSON_TYPE));
                aFollowRecordEntity.setRemark(aItem
                        .getString(FollowRecordEntity.JSON_REMARK));
                mFollows.add(aFollowRecordEntity);
                // Only the last record sets the summary fields. An empty array leaves them
                // unchanged.
                if (i == aLength - 1)
                {
                    mFollowRecord = aFollowRecordEntity.getRemark();
                    mTime = aFollowRecordEntity.getRecordTime();
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Logger.e(mTag, e.getMessage());
        }
    }
    
    
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 9097071826109769318L;
}
