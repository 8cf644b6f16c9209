/*
 * Turns incoming chat messages into system notifications. startService registers this object on
 * the notify bus for the clean-data key and for the msg/notify, msg/tmp_notify and
 * web/remind_notify commands, and closeService removes the same four registrations, so the two
 * lists must stay in step. For a message, the callback picks a display name for the sender, builds
 * an intent that opens ChatActivity for that sender, and shows a notification with a sound unless
 * that chat is already open in the foreground or the message came from the user's own uid. The
 * clean-data key drops the singleton reference.
 */
package com.dortefen.peipei.common.model.imservice;

import android.content.Intent;

import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.NotificationUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.ChatActivity;

/**
 * 通知service
 */
public class NotificationService extends IMBaseService implements INotify {

    private static NotificationService instance;


    private NotificationService() {
    }

    public static NotificationService getInstance() {
        if (instance == null) {
            instance = new NotificationService();
        }
        return instance;
    }

    @Override
    public void startService() {
        NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
        NewNotify.getInstance().registerNotify("msg", "notify", this);
        NewNotify.getInstance().registerNotify("msg", "tmp_notify", this);
        NewNotify.getInstance().registerNotify("web", "remind_notify", this);
    }

    @Override
    public void closeService() {
        NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
        NewNotify.getInstance().removeNotify("msg", "notify", this);
        NewNotify.getInstance().removeNotify("msg", "tmp_notify", this);
        NewNotify.getInstance().removeNotify("web", "remind_notify", this);
    }

    @Override
    public void notifyCallback(NotifyEntity entity) {
        if (entity.getKey().equals("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA")) {
            // Only the static reference is cleared, so the next getInstance call creates a new
            // object.
            instance = null;
        } else if (entity.getCmd().equals("msg") && (entity.getSubcmd().equals("notify") || entity.getSubcmd().equals("tmp_notify"))) { //个人消息到来
            Message msg = (Message) entity.getObject();
            // Example: a message with fromName X from a sender whose friend name is Y is shown as
            // Y; if the friend name is empty, it is shown as X.
            String remark = msg.getFromName();
            String nickName = User.getInstance().getFriendName(msg.getFromuid());
            if (!StringUtils.isEmpty(nickName)) { // 如果有备注名显示备注名
                remark = nickName;
            }
            /**
             * 判断是否在与该用户的聊天页面，不在或应用在后台，则需要显示通知
             */
            Intent intent = new Intent(App.getApp(), ChatActivity.class); //点击点转跳的聊天页面
            intent.putExtra("NICKNAME", remark);
            intent.putExtra("TOUID", msg.getFromuid());
            intent.putExtra("IS_FROM_NOTIFICATION", true);
            // Carries the body text, the ticker and the chat intent as extras for showNotification
            // to read.
            Intent notifyIntent = new Intent();
            // A notification is shown when any one of these holds: the app is in the background,
            // no ChatActivity is open, or ChatActivity is open for another uid. For example, a
            // message arriving in the foreground while that sender's chat is open shows nothing.
            if (AndroidUtil.isBackground(App.getApp()) || (!ChatActivity.isOpen) || (ChatActivity.openFriendUid != msg.getFromuid().longValue())) {
                // Checked only inside the branch, so a self-sent message returns before the trace
                // call below; in every other case the trace runs whether or not a notification was
                // shown.
                if (msg.getFromuid().longValue() == User.getInstance().getUid()) { // 自己发给自己的消息，不显示通知
                    return;
                }
                // The body gets a fixed unread prefix before "name: text", while the ticker shows
                // only "name: text".
                notifyIntent.putExtra("content_text", "[未读信息] " + remark + ": " + msg.getText());
                notifyIntent.putExtra("ticker", remark + ": " + msg.getText());
                notifyIntent.putExtra("intent", intent);
                NotificationUtil.getInstance(App.getApp()).showNotification(notifyIntent, R.raw.receive_chat_message_voice);
            }
            Logger.trace("start_chat_2");
        } else if (entity.getCmd().equals("web") && entity.getSubcmd().equals("remind_notify")) {

        }
    }
}
