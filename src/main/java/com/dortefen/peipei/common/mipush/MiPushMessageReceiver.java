/*
 * Handles a tap on a push notification by opening LaunchActivity in a new task. The message
 * content is parsed from JSON into a PushMessage and attached as the "pushmessage" extra.
 */
package com.dortefen.peipei.common.mipush;

import android.content.Context;
import android.content.Intent;

import com.dortefen.peipei.common.login.activity.LaunchActivity;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送的接收者：点击通知栏消息时，把消息内容（{"target":..., "url":...}）作为"pushmessage"带入启动页，登录后按target跳转
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Intent intent = new Intent(context, LaunchActivity.class);
		// A BroadcastReceiver context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// PushMessage is Serializable, which is why it can ride along as an Intent extra.
		intent.putExtra("pushmessage", JsonUtils.getDataFromJson(message.getContent(), PushMessage.class));
		context.startActivity(intent);
	}
}
