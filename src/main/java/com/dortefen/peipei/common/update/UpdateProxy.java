package com.dortefen.peipei.common.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.VersionUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 检查新版本：从服务器取最新版本号、下载地址和更新说明，比本机版本新时提示用户去下载。
 * 自动检查只在有新版本时提示；手动检查在已是最新版本或检查失败时也给出提示。
 */
public class UpdateProxy {

	private static final String TAG = "UpdateProxy";
	public static final String UPDATE_URL = "https://app.example/mobile/android/update.xml";

	/** 进入主界面时的自动检查 */
	public void autoCheck(Context context) {
		check(context, false);
	}

	/** 设置里的手动检查 */
	public void manualCheck(Context context) {
		check(context, true);
	}

	private void check(final Context context, final boolean manual) {
		new HttpClient().get(UPDATE_URL, null, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String[] update = parse(new String(responseBody));
				if (update != null && VersionUtil.compare(update[0], currentVersion(context)) > 0) {
					showUpdate(context, update[0], update[1], update[2]);
				} else if (manual) {
					IMCustomToast.makeText(context, context.getString(R.string.update_latest), IMCustomToast.TYPE_SUCCESS).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.e(TAG, "检查新版本失败", statusCode);
				if (manual) {
					IMCustomToast.makeText(context, context.getString(R.string.update_check_fail), IMCustomToast.TYPE_FAIL).show();
				}
			}
		});
	}

	/** 返回 {版本号, 下载地址, 更新说明}，解析失败返回 null */
	private static String[] parse(String xml) {
		String[] update = new String[]{null, "", ""};
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("version".equals(parser.getName())) {
						update[0] = parser.nextText();
					} else if ("url".equals(parser.getName())) {
						update[1] = parser.nextText();
					} else if ("content".equals(parser.getName())) {
						update[2] = parser.nextText();
					}
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "解析版本信息失败", e);
			return null;
		}
		return update[0] == null ? null : update;
	}

	private static String currentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static void showUpdate(final Context context, String version, final String url, String content) {
		IMAlert.initializeAlert(context, context.getString(R.string.update_found, version), content,
				context.getString(R.string.update_download), context.getString(R.string.update_later), null,
				new IMAlertClickListener(true, url) {
					@Override
					protected void alertClick(View view, int which, Object data) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) data));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
	}
}
