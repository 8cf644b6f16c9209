/*
 * Line descriptor of type LINE with size, color and end point; its url comes from hashCode.
 */
package com.dortefen.peipei.common.share.model;

/**
 * 分享中的线
 *
 */
public class ShareLine extends SharePicture{

	public int size; // 大小
	public int color;// 颜色
	public int endDrawX; 
	public int endDrawY;
	public ShareLine(){
		super();
		url = "" + this.hashCode();
		type = Type.LINE;
	}
}
