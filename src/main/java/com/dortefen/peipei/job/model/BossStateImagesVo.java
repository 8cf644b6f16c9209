/*
 * Pairs a small and a large image address, both empty by default.
 */
package com.dortefen.peipei.job.model;

import java.io.Serializable;

public class BossStateImagesVo implements Serializable{
	public String simages = "";   //小图片地址
	public String bimages = "";  //大图
}
