/*
 * Mutable descriptor for one element drawn into a share image: bitmap, size, start coordinates,
 * status, type and a padding of 6 by default. ShareText and ShareLine extend it, setting their own
 * type and a url built from hashCode. toString leaves out padding.
 */
package com.dortefen.peipei.common.share.model;

import android.graphics.Bitmap;

public class SharePicture{

	public String url;
	public int width;
	public int height;
	public Bitmap bitmap;

	public int startDrawX; // 开始画图x起始位置
	public int startDrawY; // 开始画图y起始位置
	public int status = 0; // 显示状态
	public Type type = Type.NORMAL; // 所属类别，0 : 普通图片,1 :背景图，2：二维码,Type = circle 分享图,
										//											Type = normal 宠物图,这个图的background图边框
										//Type = text,信息
	public int padding = 6;

	/**
	 * 图片的类型
	 */
	public enum Type {
		NORMAL, BG, QR, CIRCLE,TEXT,LINE;
	}

	@Override
	public String toString() {
		return "SharePicture{" +
				"url='" + url + '\'' +
				", width=" + width +
				", height=" + height +
				", bitmap=" + bitmap +
				", startDrawX=" + startDrawX +
				", startDrawY=" + startDrawY +
				", status=" + status +
				", type=" + type +
				'}';
	}
}
