/*
 * Holds one report reason, with its id and a selection flag for the list showing it.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BossReporStateVo implements Serializable{
	public String reportid = "";
	public String reportstr = "";
	public boolean isselect = false;
	
	
	/**
	 * Missing keys keep the empty defaults, and isselect is never set here. A null value throws
	 * NullPointerException inside the try, which is caught, so a blank object is returned instead.
	 */
	public static BossReporStateVo parse(JSONObject value){
		BossReporStateVo result = new BossReporStateVo();
				
		try {
			if(value.has("id")){
				result.reportid = value.getString("id");
			}
			if(value.has("reason")){
				result.reportstr = value.getString("reason");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return result;
	}
}
