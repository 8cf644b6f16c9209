/*
 * Broadcasts extra conversation info for a user. It wraps the text and uid in a Conversation and
 * sends it through NewNotify under the NOTIFY_CONVERSATION_ADD_INFO_UPDATE key. It does nothing
 * for empty info or a uid that is not positive.
 */
package com.dortefen.peipei.common.utils;

import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.Conversation;

public class JobChatInfoUtil {
    public static void sentAddInfoNotify(String info, long uid) {
        if (!StringUtils.isNullOrEmpty(info) && uid > 0) {
            Conversation conversation = new Conversation();
            conversation.setInfo(info);
            conversation.setUid(uid);
            NotifyEntity notifyEntity = new NotifyEntity();
            notifyEntity.setKey("NOTIFY_CONVERSATION_ADD_INFO_UPDATE");
            notifyEntity.setObject(conversation);
            NewNotify.getInstance().sendNotify("NOTIFY_CONVERSATION_ADD_INFO_UPDATE", notifyEntity);
        }
    }
}
