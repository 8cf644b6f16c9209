/*
 * Stores response text under a key. The text goes to a file in the cache directory when
 * AndroidUtil reports an SD card, and otherwise to a static in-memory map. Keys are hashed with
 * Tools.Md5 before use, so the same key always names the same file or map entry. The SD check runs
 * on every call, so an entry written to one store is not seen if card availability changes.
 * AsyncCacheHttpClient reads through getUrlCache before a request, and HttpResponse writes through
 * setUrlCache after a success.
 */
package com.dortefen.peipei.common.utils.http;

import android.text.TextUtils;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.NetworkDetection;
import com.dortefen.peipei.common.utils.Tools;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求缓存类
 * 有SD卡时缓存到文件，否则缓存在内存中
 */
public class HttpCacheUtil {
	
	private static final String TAG = HttpCacheUtil.class.getName();
	
	/**
	 * 1000 * 60 * 6 = 360000 ms, which is six minutes.
	 */
	private static final int CONFIG_CACHE_WIFI_TIMEOUT = 1000 * 60 * 6;       // wifi状态，缓存有效期
	/**
	 * Created on the first in-memory write; until then it is null, which each reader and deleter
	 * checks.
	 */
	private static Map<String, String> mCacheMap;

	/**
	 * 缓存URL请求数据
	 * @param data 响应数据结果
	 * @param cacheKey 缓存标识，需保证唯一性
	 */
	public static void setUrlCache(String data, String cacheKey) {
		// A null or empty key skips storing, as happens when an HttpResponse never received a key
		// from the client.
		if (!TextUtils.isEmpty(cacheKey)) {
			if (AndroidUtil.isSdcardAvailable()) {
				File file = new File(Config.getDir(Config.DIR_CACHE) + File.separator + getCacheDecodeString(cacheKey));
				FileUtil.writeStringToFile(file, data);
			} else {
				if (mCacheMap == null) {
					mCacheMap = new HashMap<String, String>();
				}
				mCacheMap.put(getCacheDecodeString(cacheKey), data);
			} 
		} 
	}
	
	/**
	 * 获取缓存数据
	 * @param cacheKey 缓存标识
	 * @return 缓存数据
	 */
	public static String getUrlCache(String cacheKey) {
		String data = null;
		if (null != cacheKey) {
			if (AndroidUtil.isSdcardAvailable()) {
				File file = new File(Config.getDir(Config.DIR_CACHE) + File.separator + getCacheDecodeString(cacheKey));
				if (file.exists() && file.isFile()) {
					// wifi状态下，判断缓存是否过期
					boolean isWifi = NetworkDetection.getIsWifiConnected(App.getApp());
					// Files expire only while Wi-Fi is connected; on other networks a file of any
					// age is returned, and map entries never expire.
					if (isWifi) {
						long diff = System.currentTimeMillis() - file.lastModified();
						// A negative difference, meaning a modification time in the future, also
						// counts as stale. For example, a file written 7 minutes ago gives 420000
						// > 360000 and is a miss.
						if (diff < 0 || diff > CONFIG_CACHE_WIFI_TIMEOUT) {
							return null;
						}
					}
					data = FileUtil.readFileToString(file);
				} 
			} else {
				if (mCacheMap != null) {
					data = mCacheMap.get(getCacheDecodeString(cacheKey));
				}
			}
			// An empty stored body is reported as null, the same as a missing entry.
			if (TextUtils.isEmpty(data)) {
				data = null;
			} else {
				Logger.d(TAG, "命中缓存数据:", cacheKey);
			}
		}
		return data;
	}
	
	/**
	 * 清除所有缓存内容
	 */
	public static void delAllCache() {
		if (AndroidUtil.isSdcardAvailable()) {
			FileUtil.deleteFileDir(Config.getDir(Config.DIR_CACHE));
		} else {
			if (mCacheMap != null) {
				mCacheMap.clear();
			}
		} 
	}
	
	/**
	 * 根据缓存标识，删除指定缓存
	 * @param cacheKey 缓存标识
	 */
	public static void delCache(String cacheKey) {
		if (AndroidUtil.isSdcardAvailable()) {
			File file = new File(Config.getDir(Config.DIR_CACHE) + File.separator + getCacheDecodeString(cacheKey));
			if (file.exists() && file.isFile()) {
				FileUtil.deleteFile(file);
			}
		} else {
			if (mCacheMap != null) {
				mCacheMap.remove(getCacheDecodeString(cacheKey));
			}
		}
	}
	
	/**
	 * 根据URL地址，获取缓存文件名称
	 * @param cache URL地址
	 * @return 缓存文件名称
	 */
	private static String getCacheDecodeString(String cache) {
		if (cache != null) {
			cache = Tools.Md5(cache, 32);
		}
		return cache;
	}
}
