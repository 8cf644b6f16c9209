/*
 * Holds the display data of one settings row: left and right titles, a left drawable id, a warning
 * flag and an optional icon. Every constructor that takes a title funnels into the three-argument
 * one.
 */
package com.dortefen.peipei.common.model.bean.common;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**   
 * 姓名：SettingEntity 
 * 作用：设置表单实体类 
 * 使用：设置页面中进行设置显示绘制
 */
public class SettingEntity implements Serializable
{
	private String leftTitle = "";
	private String rightTitle = "";

	public int mLeftDrawable;
	public boolean warning;
	private Drawable iconSrc = null;

	public String getLeftTitle()
	{
		return leftTitle;
	}

	public void setLeftTitle(String title)
	{
		this.leftTitle = title;
	}

	public String getRightTitle()
	{
		return rightTitle;
	}

	public void setRightTitle(String subTitle)
	{
		this.rightTitle = subTitle;
	}

	public Drawable getIconSrc()
	{

		return iconSrc;
	}

	public void setIconSrc(Drawable iconSrc)
	{
		this.iconSrc = iconSrc;
	}

	public SettingEntity(String title)
	{
		// Leaves leftDrawable at 0 and sets rightTitle to null, overriding the empty-string
		// default.
		this(title, 0);
	}

	/**
	 * The only constructor that keeps both titles as empty strings.
	 */
	public SettingEntity(){

	}

	public SettingEntity(String title, String subTitle)
	{
		this(title, 0, subTitle);
	}
	
	public SettingEntity(String title, int leftDrawable)
	{
		this(title, leftDrawable, null);
	}
	
	public SettingEntity(String title, int leftDrawable, String subTitle)
	{
		this.leftTitle = title;
		this.mLeftDrawable = leftDrawable;
		this.rightTitle = subTitle;
	}
}
