package com.alnolin.clientlog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.alnolin.constant.LegoConstant.LegoLog;

/**
 * Builds one client action log entry and hands it to LegoSendAndWriteService, which appends it to
 * the log file.
 */
public class LegoLogHelper {

	/**
	 * The entry: page type, action type, data (JSON), client time and the device's state now
	 * (system, brand, screen, network type). The parameters of LegoClientLog.initParams are added
	 * by the service when it writes the entry.
	 */
	public static Bundle createLegoLogBundle(Context context, String pageType, String actionType, String data) {
		Bundle bundle = new Bundle();
		bundle.putString(LegoLog.PAGETYPE, pageType);
		bundle.putString(LegoLog.ACTIONTYPE, actionType);
		bundle.putString(LegoLog.DATAPOOL, data);
		bundle.putString(LegoLog.TIME, String.valueOf(System.currentTimeMillis()));
		bundle.putString(LegoLog.OS, "android");
		bundle.putString(LegoLog.OSV, Build.VERSION.RELEASE);
		bundle.putString(LegoLog.BRAND, Build.BRAND);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		bundle.putString(LegoLog.RESOLUTION, dm.widthPixels + "*" + dm.heightPixels);
		bundle.putString(LegoLog.NETTYPE, getNetType(context));
		return bundle;
	}

	/**
	 * Queues the entry for writing. isOpenClient entries go to the open-client file, the others to
	 * the normal log file.
	 */
	public static void write(Context context, Bundle logBundle, boolean isOpenClient) {
		Intent intent = new Intent(context, LegoSendAndWriteService.class);
		intent.putExtra(LegoLog.LOG_ACTIONNAME, LegoLog.ACTIONLOG_WRITE_BUNDLE);
		intent.putExtra(LegoLog.BUNDLE_CONTENT, logBundle);
		intent.putExtra(LegoLog.LEGO_ISOPENCLIENT, isOpenClient);
		context.startService(intent);
	}

	/**
	 * "wifi", the mobile subtype name (e.g. "LTE"), or "" when there is no connection.
	 */
	static String getNetType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "";
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			return info.getSubtypeName() == null ? "" : info.getSubtypeName();
		} catch (Exception e) {
			return "";
		}
	}
}
