package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Universal Image Loader 的初始化与显示选项
 */
public class ImageLoaderUtils {

	/**
	 * Sets up ImageLoader once at start: memory cache, a 50 MB disk cache named by MD5, newest
	 * requests first, getNomalPictureOptions for displayImage calls that pass no options.
	 */
	public static void init(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(getNomalPictureOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * For a picture that is edited or shown full size: full colour, sized exactly to the target,
	 * turned by its EXIF data, cached on disk only.
	 */
	public static DisplayImageOptions getDefaultOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	/**
	 * For list and grid pictures: cached in memory and on disk, 16-bit colour, sampled down.
	 */
	public static DisplayImageOptions getNomalPictureOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Empties the memory and the disk cache (设置 - 清除缓存).
	 */
	public static void clearImageCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
