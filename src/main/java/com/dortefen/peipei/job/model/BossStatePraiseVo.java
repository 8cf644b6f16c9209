/*
 * Holds one like on a circle state, built by parse from a server JSON object. BossStateVo.parse
 * sets stateid on each like afterwards.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BossStatePraiseVo implements Serializable{
	/**
	 * The fixed serial version keeps stored serialized likes readable after the class changes.
	 */
	private static final long serialVersionUID = 204812713838160812L;
	public String subname = "";   //点赞发布人
	public long 	subuid = 0;  //点赞者ID
	public long  	pratime = 0;  //点赞时间
	public String stateid = ""; //说说ID
	public String suburl = "";
	public String headerimage = "";
	public String identity = "0" ; //1 表示老板说说，0表示用户;
	public int ispraise = 1; //是否点过  0 点过 ， 1 未点过
	

	/**
	 * The key ts feeds pratime and image feeds headerimage. suburl and ispraise are never read, so
	 * ispraise keeps its default of 1. An exception stops reading and keeps the fields set so far.
	 */
	public static BossStatePraiseVo parse(JSONObject value){
		BossStatePraiseVo result = new BossStatePraiseVo();
		
		try {
			if(value.has("subname")){
				result.subname = value.getString("subname");
			}
			if(value.has("subuid")){
				result.subuid = value.getLong("subuid");
			}
			if(value.has("ts")){
				result.pratime = value.getLong("ts");
			}
			if(value.has("image")){
				result.headerimage = value.getString("image");
			}
			if(value.has("identity")){
				result.identity = value.getString("identity");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
