/*
 * Answers connectivity questions by asking the system ConnectivityManager. One private lookup
 * returns the active network, and the other returns the network of a given type. The public checks
 * turn that result into a yes or no answer, returning false for a null context, for a null network
 * info or for a network that exists but is not connected. isWifi is the only check that needs no
 * argument, because it passes the app-wide context from App.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接判断的工具类 此类中所有的方法均为同步方法，在UI线程中使用可能会造成阻塞的结果
 * 
 */
public final class NetworkDetection {

	private NetworkDetection() {
	}

	/**
	 * 获取当前活动的网络信息
	 * 
	 * @param context
	 *            上下文对象
	 * @return 当前活动的网络对象，如果没有网络连接，则返回空指针对象
	 */
	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * 获取指定网络类型的连接信息
	 * 
	 * @param context
	 *            上下文对象
	 * @param networkType
	 *            网络类型
	 * @return 指定网络类型的连接信息，如果没有该网络类型，则返回空指针对象
	 */
	private static NetworkInfo getNetworkInfo(Context context, int networkType) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getNetworkInfo(networkType);
	}

	/**
	 * 判断当前是否有网络连接
	 * 
	 * @param context
	 *            上下文对象
	 * @return true代表网络已连接，false代表没有网络连接
	 */
	public static Boolean getIsNetworkConnected(Context context) {
		// A null context returns false before getSystemService would be called on it.
		if (null == context) {
			return false;
		}

		NetworkInfo networkInfo = getNetworkInfo(context);
		// A network can be reported while it is still connecting. isConnected is false in that
		// state, so it counts as no connection.
		if (null == networkInfo || !networkInfo.isConnected()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断当前是否有WIFI连接
	 * 
	 * @param context
	 *            上下文对象
	 * @return true代表WIFI已连接，false代表WIFI没有连接
	 */
	public static Boolean getIsWifiConnected(Context context) {
		if (null == context) {
			return false;
		}

		// This looks up the WIFI network by its type rather than taking the active network. The
		// answer therefore reflects WIFI itself, even when another type is the active one.
		NetworkInfo networkInfo = getNetworkInfo(context,
				ConnectivityManager.TYPE_WIFI);
		if (null == networkInfo || !networkInfo.isConnected()) {
			return false;
		} else {
			return true;
		}
	}

	/** Whether WIFI is connected, for the app. */
	public static boolean isWifi() {
		return getIsWifiConnected(com.dortefen.peipei.App.getAppContext());
	}

	/**
	 * 判断当前是否有移动网络连接
	 * 
	 * @param context
	 *            上下文对象
	 * @return true代表已经连接移动网络，false代表没有连接移动网络
	 */
	public static Boolean getIsMobileConnected(Context context) {
		if (null == context) {
			return false;
		}

		// Like the WIFI check, this looks up the mobile network by its type, so it can be true
		// while WIFI is the active network.
		NetworkInfo networkInfo = getNetworkInfo(context,
				ConnectivityManager.TYPE_MOBILE);
		if (null == networkInfo || !networkInfo.isConnected()) {
			return false;
		} else {
			return true;
		}
	}
}
