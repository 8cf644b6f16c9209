/*
 * Holds one comment on a circle state, built by parse from a server JSON object. BossStateVo.parse
 * calls parse for each comment entry and then fills in stateid.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BossStateCommentVo implements Serializable{

	public String subname = "";   //评论发布人
	public long 	subuid = 0;  //评论者ID
	public long  	comtime = 0;  //评论时间
	public String replyname = "";   //回复人
	public long 	replyuid = 0;  //回复者ID
	public String subcomment = "";   //评论内容
	public String stateid = "";
	public int ismine = 0;
	public int ispoint = 0;  // 点击过 1， 未点击 0
	public String headerimage = "";
	public String identity = "";//身份判定,为1时，用户是商家

	/**
	 * The server keys differ from the field names: replayname and replayuid feed replyname and
	 * replyuid, subimage feeds headerimage, and subidentity feeds identity. stateid, ismine and
	 * ispoint are not read here. Any exception, including one from a null value, stops reading and
	 * returns the object with the fields filled so far.
	 */
	public static BossStateCommentVo parse(JSONObject value){
		BossStateCommentVo result = new BossStateCommentVo();
		
		try {
			if(value.has("subname")){
				result.subname = value.getString("subname");
			}
			if(value.has("subuid")){
				result.subuid = value.getLong("subuid");
			}
			
			if(value.has("replayname")){
				result.replyname = value.getString("replayname");
			}
			
			if(value.has("replayuid")){
				result.replyuid = value.getLong("replayuid");
			}
			if(value.has("comtime")){
				result.comtime = value.getLong("comtime");
			}
			if(value.has("subcomment")){
				result.subcomment = value.getString("subcomment");
			}
			if(value.has("subimage")){
				result.headerimage = value.getString("subimage");
			}
			if(value.has("subidentity")){
				result.identity = value.getString("subidentity");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
}
