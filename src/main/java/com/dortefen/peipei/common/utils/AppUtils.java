/*
 * Static helpers that read the running app's label, version name, cache directory path and
 * resource values through the App singleton's PackageManager, Context and Resources. A separate
 * static Context slot is set once and read back, and no other method here uses it.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import com.dortefen.peipei.App;

public class AppUtils {
	/**
	 * Holds the first non-null Context passed to setApplicationContent; later calls never replace
	 * it.
	 */
	private static Context applicationContent;

	public static void setApplicationContent(Context applicationContent) {
		if (AppUtils.applicationContent == null) {
			AppUtils.applicationContent = applicationContent;
		}
	}

	public static Context getApplicationContent() {
		return applicationContent;
	}

	/**
	 * 获取程序的名字
	 */
	public static String getAppName() {
		// Returns null when getPackageInfo throws NameNotFoundException, because applicationLabel
		// keeps its initial value.
		PackageManager pm = App.getApp().getPackageManager();
		String applicationLabel = null;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(App.getApp()
					.getPackageName(), 0);
			applicationLabel = packageInfo.applicationInfo
					.loadLabel(App.getApp().getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return applicationLabel;
	}

	/**
	 * 获取版本名称
	 */
	public static String getAppVersion() {
		PackageManager pm = App.getApp().getPackageManager();
		// Stays null if the package lookup fails, so callers must handle a null version name.
		String packageVersion = null;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(App.getApp()
					.getPackageName(), 0);
			packageVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageVersion;
	}

	/**
	 * 获取缓存文件夹的路径
	 */
	public static String getAppCacheDir() {
		String cachePath = null;
		try {
			// Uses the external cache dir when storage is mounted or built in and that dir is
			// available, otherwise the internal one. Any exception is swallowed and whatever cachePath holds is returned,
			// possibly null.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					|| !Environment.isExternalStorageRemovable()) {
				File externalCacheDir = App.getApp().getExternalCacheDir();
				// Falls back to the internal cache path when getExternalCacheDir returns null.
				cachePath = externalCacheDir != null ? externalCacheDir.getPath()
						: App.getApp().getCacheDir().getPath();
			} else {
				cachePath = App.getApp().getCacheDir().getPath();
			}

			Log.d("testAA",cachePath+"\n"+App.getApp().getExternalCacheDir().getPath()+"\n"+App.getApp().getCacheDir().getPath());
		} catch (Exception e) {

		}
		return cachePath;
	}

	// 资源
	public static String getString(int resId) {
		// Resolves through App.getApp()'s Resources, not the Context held in applicationContent;
		// an unknown resId makes Resources throw NotFoundException.
		return App.getApp().getResources().getString(resId);
	}

	public static int getColor(int id) {
		return App.getApp().getResources().getColor(id);
	}

}
