/*
 * Reads an operation item for the boss-circle list from a JSON object into five public string
 * fields. Implementing IBossCircleListVo lets it sit in the same list as BossStateVo items.
 */
package com.dortefen.peipei.job.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BossCircleOperateStateVo implements IBossCircleListVo{
	public String content;
	public String headimg;
	public String name;
	public String html;
	public String pic;
	
	public BossCircleOperateStateVo(JSONObject opdata) {
		if(opdata != null){
			// A JSONException stops reading but keeps the fields set before it. A null opdata or
			// an absent key leaves the field null.
			try {
				if(opdata.has("content")){
					content = opdata.getString("content");
				}
				if(opdata.has("html")){
					html = opdata.getString("html");
				}
				if(opdata.has("pic")){
					pic = opdata.getString("pic");
				}
				if(opdata.has("headimg")){
					headimg = opdata.getString("headimg");
				}
				if(opdata.has("name")){
					name = opdata.getString("name");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
