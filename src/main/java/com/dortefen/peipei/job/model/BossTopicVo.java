/*
 * Holds one topic, built either from JSON text by parse or from a stored JobTopic row by fromDb.
 * BossStateVo.parse uses parse for each topic of a state.
 */
package com.dortefen.peipei.job.model;

import android.text.TextUtils;

import com.dortefen.peipei.common.model.orm.JobTopic;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BossTopicVo implements Serializable{


    /**
     * The fields start as null, and neither builder sets all of them.
     */
    private String topicid;
    private String topicname;
    private String topicnum;
    private String topictype;

    private long time;
	public String getTopicid() {
		return topicid;
	}
	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}
	public String getTopicname() {
		return topicname;
	}
	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}
	public String getTopicnum() {
		return topicnum;
	}
	public void setTopicnum(String topicnum) {
		this.topicnum = topicnum;
	}
	public String getTopictype() {
		return topictype;
	}
	public void setTopictype(String topictype) {
		this.topictype = topictype;
	}
	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * Returns null for null or empty text and for text that is not a JSON object, so callers must
	 * check the result. Only topicname, topicid and topicnum are read; topictype and time stay
	 * unset.
	 */
	public static BossTopicVo parse(String json) {
	        JSONObject dataObj;
	        if (TextUtils.isEmpty(json)) {
	            return null;
	        } else {
	            try {
	                dataObj = new JSONObject(json);
	                BossTopicVo topicMessageData = new BossTopicVo();
	                if (dataObj.has("topicname")) {
	                	topicMessageData.setTopicname(dataObj.getString("topicname"));
	                }
	                if (dataObj.has("topicid")) {
	                	topicMessageData.setTopicid(dataObj.getString("topicid"));
	                }
	                
	                if (dataObj.has("topicnum")) {
	                	topicMessageData.setTopicnum(dataObj.getString("topicnum"));
	                }

	                return topicMessageData;
	            } catch (JSONException e) {
	                e.printStackTrace();
	                return null;
	            }
	        }
	    }
	
	/**
	 * Copies only the name and the time, so topicid, topicnum and topictype stay null. A null
	 * topic throws NullPointerException.
	 */
	public static BossTopicVo fromDb(JobTopic topic) {
		BossTopicVo topicMessageData = new BossTopicVo();
        topicMessageData.setTopicname(topic.getTopicname());
        topicMessageData.setTime(topic.getTime());
        return topicMessageData;
    }
	
}
