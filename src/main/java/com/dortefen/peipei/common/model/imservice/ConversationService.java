package com.dortefen.peipei.common.model.imservice;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.List;

/**
 * 会话列表service: keeps the conversation rows of the user database current. A chat row (type 1) per partner from the
 * messages that come and go and from the server's last contacts; the system (3), dynamic (7) and helper (8) rows from system messages; the single-like (9),
 * boss-circle comment (10) and fate-friend (11) entries; each with its unread count. Every change is announced as
 * NOTIFY_CONVERSATION_UPDATE, on which the conversation list reloads.
 */
public final class ConversationService extends IMBaseService implements INotify {

    private static final String SEND_MESSAGE = "NOTIFY_SEND_TEXT_MESSAGE";
    private static final String ADD_INFO = "NOTIFY_CONVERSATION_ADD_INFO_UPDATE";

    private static ConversationService instance;

    private ConversationService() {
    }

    public static ConversationService getInstance() {
        if (instance == null) {
            instance = new ConversationService();
        }
        return instance;
    }

    @Override
    public void startService() {
        Logger.d(mTag, "启动会话列表服务");
        NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
        NewNotify.getInstance().registerNotify("msg", "notify", this);
        NewNotify.getInstance().registerNotify("msg", "tmp_notify", this);
        NewNotify.getInstance().registerNotify("msg", "push_notify", "1", "001", this);
        NewNotify.getInstance().registerNotify("msg", "push_notify", "2", "001", this);
        NewNotify.getInstance().registerNotify("user", "last_contacts", this);
        NewNotify.getInstance().registerNotify(SEND_MESSAGE, this);
        NewNotify.getInstance().registerNotify(ADD_INFO, this);
        NewNotify.getInstance().registerNotify(JobService.CIRCLE_NEW_GOOD_AND_COMMENT_NOTIFY, this);
    }

    @Override
    public void closeService() {
        Logger.d(mTag, "关闭会话列表服务");
        NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
        NewNotify.getInstance().removeNotify("msg", "notify", this);
        NewNotify.getInstance().removeNotify("msg", "tmp_notify", this);
        NewNotify.getInstance().removeNotify("msg", "push_notify", "1", "001", this);
        NewNotify.getInstance().removeNotify("msg", "push_notify", "2", "001", this);
        NewNotify.getInstance().removeNotify("user", "last_contacts", this);
        NewNotify.getInstance().removeNotify(SEND_MESSAGE, this);
        NewNotify.getInstance().removeNotify(ADD_INFO, this);
        NewNotify.getInstance().removeNotify(JobService.CIRCLE_NEW_GOOD_AND_COMMENT_NOTIFY, this);
    }

    @Override
    public void notifyCallback(NotifyEntity entity) {
        String key = entity.getKey();
        if ("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA".equals(key)) {
            // the next user gets a fresh service over his own database
            instance = null;
        } else if ("msg_notify".equals(key) || "msg_tmp_notify".equals(key)) {
            if (entity.getObject() instanceof Message) {
                updateChat((Message) entity.getObject(), true);
            }
        } else if ("user_last_contacts".equals(key)) {
            updateChat((Message) entity.getObject(), false);
        } else if (SEND_MESSAGE.equals(key)) {
            updateChat((Message) entity.getObject(), true);
        } else if (ADD_INFO.equals(key)) {
            Conversation info = (Conversation) entity.getObject();
            Conversation chat = find(info.getUid(), 1);
            if (chat != null) {
                chat.setInfo(info.getInfo());
                save(chat);
            }
        } else if (JobService.CIRCLE_NEW_GOOD_AND_COMMENT_NOTIFY.equals(key)) {
            Conversation circle = findOrCreate(0, 10);
            circle.setTitle("老板圈");
            circle.setContent("有人评论了你的动态");
            circle.setTime(System.currentTimeMillis());
            circle.setUnread(unread(circle) + 1);
            save(circle);
        } else if (entity.getObject() instanceof SystemMsg) {
            updateSystem((SystemMsg) entity.getObject());
        }
    }

    /**
     * A received message that arrived counts as unread in its partner's row; a sent one only moves the row to the top.
     * A last contact (not arrived) shows in its row unless the row has a newer message, titled with the contact's
     * nickname.
     */
    private synchronized void updateChat(Message message, boolean arrived) {
        long self = User.getInstance().getUid();
        boolean received = message.getFromuid() != null && message.getFromuid().longValue() != self;
        Long partner = received ? message.getFromuid() : message.getTouid();
        if (partner == null) {
            return;
        }
        Conversation chat = findOrCreate(partner, 1);
        if (!arrived && chat.getTime() != null && message.getTime() != null && chat.getTime() > message.getTime()) {
            return;
        }
        String title = arrived ? (received ? message.getFromName() : message.nikename)
                : message.nikename != null ? message.nikename : message.getFromName();
        if (title != null) {
            chat.setTitle(title);
        }
        if (message.hasFlower != null) {
            chat.setReserve6(message.hasFlower);
        }
        if (chat.getTitle() == null) {
            chat.setTitle(String.valueOf(partner));
        }
        if (message.icon != null) {
            chat.setIcon(message.icon);
            chat.setSex(message.sex);
            chat.setBoss(message.boss);
        }
        chat.setContent(message.getText());
        chat.setTime(message.getTime() != null ? message.getTime() : System.currentTimeMillis());
        if (received && arrived) {
            chat.setUnread(unread(chat) + 1);
        }
        save(chat);
    }

    /**
     * System message type 1 goes to the system row, 2 to the dynamic row, 3 to the helper row.
     */
    private synchronized void updateSystem(SystemMsg msg) {
        int type;
        String title;
        if (msg.getType() != null && msg.getType() == 2) {
            type = 7;
            title = "动态通知";
        } else if (msg.getType() != null && msg.getType() == 3) {
            type = 8;
            title = "配配小助手";
        } else {
            type = 3;
            title = "系统消息";
        }
        Conversation row = findOrCreate(0, type);
        row.setTitle(title);
        row.setContent(msg.getTitle());
        row.setTime(System.currentTimeMillis());
        row.setUnread(unread(row) + 1);
        save(row);
    }

    /**
     * Sets the unread count of the row to 0. Chat-like rows (types 1, 5, 6) are found by uid and type, the others by
     * type.
     */
    public void clearUnread(long uid, int type) {
        clearUnread(uid, type, -1);
    }

    /**
     * Takes count off the row's unread count (never below 0); a negative count clears it.
     */
    public synchronized void clearUnread(long uid, int type, int count) {
        Conversation row = find(uid, type);
        if (row == null || unread(row) == 0) {
            return;
        }
        row.setUnread(count < 0 ? 0 : Math.max(0, unread(row) - count));
        save(row);
    }

    /**
     * The fate-friend entry: shown at time, with the time left until expTime (milliseconds since 1970) in reserve5;
     * a new recommendation list marks it unread.
     */
    public synchronized void setNiceRing(long time, String expTime, boolean isNew) {
        Conversation row = findOrCreate(0, 11);
        row.setTitle("缘分好友");
        row.setContent("今日缘分好友已送达");
        row.setTime(time);
        try {
            row.setReserve5(String.valueOf(Math.max(0, Long.parseLong(expTime) - time)));
        } catch (NumberFormatException e) {
            row.setReserve5(null);
        }
        if (isNew) {
            row.setUnread(1);
        } else if (row.getUnread() == null) {
            row.setUnread(0);
        }
        save(row);
    }

    /**
     * The single-like entry shows how many people like the user; that many count as unread.
     */
    public synchronized void setSingleLikeCount(int count) {
        Conversation row = findOrCreate(0, 9);
        row.setTitle("喜欢我的人");
        row.setContent(count > 0 ? "有" + count + "个人喜欢你" : "还没有人喜欢你");
        if (row.getTime() == null) {
            row.setTime(System.currentTimeMillis());
        }
        row.setUnread(count);
        save(row);
    }

    /**
     * The boss-circle comment entry goes once its comments are read.
     */
    public synchronized void clearConversationByReplyComment() {
        Conversation row = find(0, 10);
        ConversationDao dao = mUserDaoMgr.getConversationDao();
        if (row != null && dao != null) {
            dao.delete(row);
            changed();
        }
    }

    private Conversation find(long uid, int type) {
        ConversationDao dao = mUserDaoMgr.getConversationDao();
        if (dao == null) {
            return null;
        }
        List<Conversation> rows;
        if (type == 1 || type == 5 || type == 6) {
            rows = dao.queryBuilder().where(ConversationDao.Properties.Type.eq(type), ConversationDao.Properties.Uid.eq(uid)).list();
        } else {
            rows = dao.queryBuilder().where(ConversationDao.Properties.Type.eq(type)).list();
        }
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Conversation findOrCreate(long uid, int type) {
        Conversation row = find(uid, type);
        if (row == null) {
            row = new Conversation();
            row.setUid(uid);
            row.setType(type);
            row.setUnread(0);
        }
        return row;
    }

    private static int unread(Conversation row) {
        return row.getUnread() == null ? 0 : row.getUnread();
    }

    private void save(Conversation row) {
        ConversationDao dao = mUserDaoMgr.getConversationDao();
        if (dao != null) {
            dao.insertOrReplace(row);
            changed();
        }
    }

    private void changed() {
        NewNotify.getInstance().sendNotify("NOTIFY_CONVERSATION_UPDATE", new NotifyEntity());
    }
}
