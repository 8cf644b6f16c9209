package com.dortefen.peipei.common.utils.load;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of chat pictures, by their MD5, holding up to an eighth of the app's memory.
 */
public class ImageManager {

	private static ImageManager instance;

	private final LruCache<String, Bitmap> mChatCache;

	private ImageManager() {
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		mChatCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public void putBitmapToChat(String md5, Bitmap bitmap) {
		if (md5 != null && bitmap != null) {
			mChatCache.put(md5, bitmap);
		}
	}
}
