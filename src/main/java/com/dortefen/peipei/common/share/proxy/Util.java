package com.dortefen.peipei.common.share.proxy;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的小工具。
 */
class Util {

	/** 把图片压成 PNG 字节（微信缩略图用）；needRecycle 为 true 时随后回收图片。没有图片时返回 null。 */
	static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
