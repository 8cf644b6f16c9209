package com.dortefen.peipei.template.model;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** 
 * 此类用于封装模板化中对生成的View 及 View 的元素属性的描述
 */
public class TemplateViewVo {
	
	/*
	 * View 的类名
	 */
	public String name;
	
	/*
	 *  View 的View对象
	 */
	public View view;
	
	/*
	 * 父 View
	 */
	public TemplateViewVo parent;
	
	/*
	 * View 的属性
	 */
	public LinkedHashMap<String, String> properityMap = new LinkedHashMap<String, String>();
	
	/*
	 * View 的子View
	 */
	public ArrayList<TemplateViewVo> childViews = new ArrayList<TemplateViewVo>();
	
	  /*
     * ViewId 默认为 -1
     */
	public String viewId = "-1";
}
