/*
 * Serializable holder whose canMod starts at -1, matching none of the three modify constants until
 * set, whose cityId defaults to "1", and whose two maps start empty rather than null.
 */
package com.dortefen.peipei.template.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于发布模块底层页面各模板修改相关信息的封装
 */
public class TemplateModifyInfo implements Serializable {

	private static final long serialVersionUID = 4689123351380636341L;
	
	public static final int CAN_MODIFY = 0;
	
	public static final int CANNOT_MODIFY = 1;
	
	public static final int CAN_MODIFY_AFTER_ALERT = 2;

	public String infoId = "";
	
	public int canMod = -1;
	
	public String desc = "";
	
	public String cityId = "1";
	
	public Map<String,UnitPara> unitPara = new HashMap<String,UnitPara>();
	
	public Map<String,Commpara> commpara = new HashMap<String,Commpara>();
}
