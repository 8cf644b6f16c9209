/*
 * Describes a topic banner: ID, picture URL, name, info, count, reward URL and reward flag.
 * formatData turns a JSON response string into a list of topics. getTopicPicHeight scales the
 * banner height to the screen width at a fixed 640 by 214 ratio.
 */
package com.dortefen.peipei.job.model;

import android.content.Context;

import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic implements Serializable{
    /**
     * 640x214
     */
    public final static double WIDTH = 640;
    /**
     * Both are doubles so HEIGHT/WIDTH is floating division; as ints, 214/640 would be 0 and every
     * height would come out 0.
     */
    public final static double HEIGHT = 214;
    private static final long serialVersionUID = 6194244922405835069L;
    public static int getTopicPicHeight(Context context){
    	int width = DensityUtil.gettDisplayWidth(context);
    	// Example: a 1080-pixel-wide screen gives 214/640 × 1080 = 361.125, and the cast truncates
    	// it to 361.
    	int height = (int)((HEIGHT/WIDTH)*width);
    	Logger.d("topicdebug", "screenwidth="+width+",picheight="+height);
    	return height;
    }

    private String mTopicId;
    private String mPicUrl;
    private String mName;

    public String getmRewardUrl() {
        return mRewardUrl;
    }

    public void setmRewardUrl(String mRewardUrl) {
        this.mRewardUrl = mRewardUrl;
    }

    public String getIsReward() {
        return isReward;
    }

    public void setIsReward(String isReward) {
        this.isReward = isReward;
    }

    private String mRewardUrl;
    private String isReward;

    public String getmTopicInfo() {
        return mTopicInfo;
    }

    public void setmTopicInfo(String mTopicInfo) {
        this.mTopicInfo = mTopicInfo;
    }

    public String getmTopicNum() {
        return mTopicNum;
    }

    public void setmTopicNum(String mTopicNum) {
        this.mTopicNum = mTopicNum;
    }

    private String mTopicInfo;
    private String mTopicNum;

    public String getmTopicId() {
        return mTopicId;
    }

    public void setmTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }

   

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

	@Override
	public String toString() {
		return "Topic{" +
				"mTopicId='" + mTopicId + '\'' +
				", mPicUrl='" + mPicUrl + '\'' +
				", mName='" + mName + '\'' +
				", mTopicNum='" + mTopicNum + '\'' +
				", mTopicInfo='" + mTopicInfo + '\'' +
				", mRewardUrl='" + mRewardUrl + '\'' +
				", isReward='" + isReward + '\'' +
				'}';
	}

    /**
     * Returns an empty list when respCode is not "0" or topiclist is missing or empty, and null
     * when the JSONObject constructor throws JSONException. Callers must therefore tell the two
     * cases apart. Only topicid, topicurl, topicname and topicnum are read, so info, reward URL
     * and reward flag stay null.
     */
    public static ArrayList<Topic> formatData(String str) {
    	ArrayList<Topic> result = new ArrayList<Topic>();
    	try {
    		JSONObject json = new JSONObject(str);
    		// optString returns "" for a missing key, so a missing respCode is treated like any
    		// non-zero code and yields the empty list.
    		if ("0".equals(json.optString("respCode"))) {
    			JSONArray jsonList = json.optJSONObject("respData").optJSONArray("topiclist");
    			if (jsonList != null && jsonList.length() > 0) {
    				for (int i = 0; i < jsonList.length(); i++) { 
    					JSONObject jsonItem = jsonList.optJSONObject(i); 
    					Topic item = new Topic();
    					item.setmTopicId(jsonItem.optString("topicid"));
    					item.setmPicUrl(jsonItem.optString("topicurl"));
    					item.setmName(jsonItem.optString("topicname"));
    					item.setmTopicNum(jsonItem.optString("topicnum"));
    					result.add(item);
    				}
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    		// The JSONException can only come from the constructor above, so nothing has been
    		// added yet. Null marks the parse failure.
    		result = null;
    	}
    	return result;
    }
}
