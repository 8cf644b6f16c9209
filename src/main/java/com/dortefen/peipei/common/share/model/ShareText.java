/*
 * Text descriptor of type TEXT: size, color and content, with 20 per line and line spacing 12 by
 * default.
 */
package com.dortefen.peipei.common.share.model;

/**
 * 分享中对信息的显示设置设置
 *
 */
public class ShareText extends SharePicture{
    
	public int textSize; // 信息大小
	public int textColor; // 信息颜色
	public String text; //信息内容
	public int maxCount = 20;//单行字数
	public int lineSpacing = 12;//行间距
	public ShareText(){
		super();
		url = "" + this.hashCode();
		type = Type.TEXT;
	}

}
