/*
 * Loads and maintains the system message list. It queries SystemMsg rows on an AsyncTask and sends
 * them with GET_ALL_SYSTEM_MESSAGES_RESULT, deletes rows or marks them read, and rewrites the
 * preview text of the type-3 conversation from the newest system message. Two sources trigger a
 * reload: the message model's system-message notify, but only for push info with msgType 1, and a
 * NewNotify registration on "msg", "push_notify", "1". The constructor registers both and destroy
 * removes both. The DAOs come from mUserDaoMgr on BaseProxy.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.message.MessagePushInfo;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.model.MessageModel;
import com.dortefen.peipei.common.model.model.ModelManager;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.notify.INotify;
import com.dortefen.peipei.common.model.notify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.Conversation;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.model.orm.SystemMsgDao;
import com.dortefen.peipei.common.utils.StringUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SystemMessageActivityProxy extends BaseProxy {


    private MessageModel mMessageModel;
    private SystemMsgDao mSystemMsgDao;
    private ConversationDao mConversationDao;

    public static final String GET_ALL_SYSTEM_MESSAGES_RESULT = "com.dortefen.peipei.universal.proxy.SystemMessageActivityProxy.getAllSystemActivityMessages";


    public SystemMessageActivityProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler);
        // The context is needed here because refreshSystemConversation resolves string resources
        // through it.
        this.mContext = context;

        mMessageModel = (MessageModel) ModelManager.getInstance().getModel("msg");

        // When the "msg" model is missing, no system-message notify is registered, and destroy
        // skips removing it.
        if (mMessageModel != null) {
            mMessageModel.registerSystemMessageNotify("001",mNotifyHandler);
        }

        mConversationDao = mUserDaoMgr.getConversationDao();
        mSystemMsgDao = mUserDaoMgr.getmSystemMsgDao();

        // destroy must pass the same three strings and the same mNotify instance to remove this
        // registration.
        NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(1), mNotify);


    }

    @Override
    public void destroy() {
        super.destroy();
        if (mMessageModel != null) {
            mMessageModel.unRegisterSystemMessageNotify("001",mNotifyHandler);
        }

        NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(1), mNotify);

    }

    /**
     * 系统消息接受的Notify
     */
    private INotify mNotifyHandler = new INotify() {
        @Override
        public void notify(NotifyEntity entity) {
            // The notify object is cast to MessagePushInfo; only msgType 1 triggers a reload.
            MessagePushInfo info = (MessagePushInfo)entity.getObject();
            if(info.getMsgType() == 1){
                getSystemMessages();
            }
        }
    };

    private com.dortefen.peipei.common.model.newnotify.INotify mNotify = new com.dortefen.peipei.common.model.newnotify.INotify() {
        @Override
        public void notifyCallback(com.dortefen.peipei.common.model.newnotify.NotifyEntity entity) {
            getSystemMessages();
        }
    };

    public void getSystemMessages() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Without a SystemMsg DAO no query runs and no callback is sent.
                if(mSystemMsgDao != null) {
                    QueryBuilder<SystemMsg> msgBuilder = mSystemMsgDao.queryBuilder();
                    // Returns every message whose type is neither 2 nor 3, newest first. callback
                    // is called on the AsyncTask worker thread.
                    msgBuilder.where(msgBuilder.and(SystemMsgDao.Properties.Type.notEq(2),SystemMsgDao.Properties.Type.notEq(3)));
                    msgBuilder.orderDesc(SystemMsgDao.Properties.Time);
                    List<SystemMsg> list = msgBuilder.list();
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(GET_ALL_SYSTEM_MESSAGES_RESULT);
                    entity.setData(list);
                    callback(entity);
                }
                return null;
            }
        };

        task.execute();
    }

    public void deleteSystemMessages(SystemMsg entity) {
        // Deleting an unread message first clears the unread count on the conversation service
        // with the arguments shown, before the row is removed.
        if(entity.getUnread()==1){
            ConversationService.getInstance().clearUnread(0L, 3, 1);
        }
        // The delete runs on the caller's thread; the preview refresh and the list reload that
        // follow both run on AsyncTasks.
        mSystemMsgDao.delete(entity);
        this.refreshSystemConversation();
        this.getSystemMessages();
    }

    public void setReadAndRefresh(SystemMsg entity) {
        // Stores unread 0 on the row and writes it to the database; no callback is sent.
        entity.setUnread(0);
        mSystemMsgDao.update(entity);
    }

    public void refreshSystemConversation(){
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if(mSystemMsgDao != null){
                    // This default text stays in place when no message of type 1 or 2 exists.
                    String content = mContext.getString(R.string.common_system_message_content_null);
                    QueryBuilder<SystemMsg> msgBuilder = mSystemMsgDao.queryBuilder();
                    // Selects the newest message of type 1 or 2 by time, limited to one row.
                    msgBuilder.where(msgBuilder.or(SystemMsgDao.Properties.Type.eq(2), SystemMsgDao.Properties.Type.eq(1)));
                    msgBuilder.limit(1);
                    msgBuilder.orderDesc(SystemMsgDao.Properties.Time);
                    if(msgBuilder.list().size() > 0 ){
                        SystemMsg msg = msgBuilder.list().get(0);
                        if(StringUtils.isNotEmpty(msg.getTitle())){
                            // A titled message gets a prefix chosen by type 0 versus any other
                            // type, then a full-width colon and the title. An empty title falls
                            // back to a fixed text.
                            if(msg.getType() == 0){
                                content = mContext.getString(R.string.common_system_message_type_announcement) + "："+ msg.getTitle();
                            }else{
                                content = mContext.getString(R.string.common_system_message_type_system) + "："+msg.getTitle();
                            }
                        }else{
                            content = "暂无系统消息";
                        }
                    }
                    if(mConversationDao != null){
                        QueryBuilder<Conversation> conBuilder = mConversationDao.queryBuilder();
                        conBuilder.where(ConversationDao.Properties.Type.eq(3));
                        // Only the first type-3 conversation is touched, and only when its content
                        // differs, so an unchanged preview causes no database write. If there is
                        // no such conversation, nothing is updated.
                        if(conBuilder.list().size() > 0){
                            Conversation system = conBuilder.list().get(0);
                            if(!content.equals(system.getContent())){
                                system.setContent(content);
                                mConversationDao.update(system);
                            }
                        }
                    }
                }
                return null;
            }
        };

        task.execute();
    }
}
