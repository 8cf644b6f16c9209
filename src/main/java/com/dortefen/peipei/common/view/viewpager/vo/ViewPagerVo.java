/*
 * Public mutable fields: title and class name start as empty strings, and the icon id starts at 0.
 */
package com.dortefen.peipei.common.view.viewpager.vo;

public class ViewPagerVo {
	public String title = "";
	public String fragmentClassName = "";
	public int iconID;
}
