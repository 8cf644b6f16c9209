package com.dortefen.peipei.common.mipush;

import android.content.Context;
import android.content.Intent;

import com.dortefen.peipei.common.login.activity.LaunchActivity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送的接收者：点击通知栏消息时，把消息内容（{"target":..., "url":...}）作为"pushmessage"带入启动页，登录后按target跳转
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

	private static final String TAG = "MiPushMessageReceiver";

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		PushMessage pushMessage = new PushMessage();
		try {
			JSONObject content = new JSONObject(message.getContent());
			pushMessage.setTarget(content.optString("target"));
			pushMessage.setUrl(content.optString("url"));
		} catch (JSONException e) {
			Logger.d(TAG, "通知内容无法解析：" + message.getContent());
		}
		Intent intent = new Intent(context, LaunchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pushmessage", pushMessage);
		context.startActivity(intent);
	}
}
