/*
 * Bare pair of public strings, title and url, with no accessors.
 */
package com.dortefen.peipei.job.model;

/**
 * 玫瑰商城的一个运营广告：标题和链接
 */
public class RoseXmlVo {
	public String title;
	public String url;
}
