/*
 * Drives a single one-to-one conversation between the signed-in user and one friend. Outgoing
 * text, face, audio, picture, post, job, biz, card and truth messages are built as Message rows
 * and stored through the greenDAO MessageDao. Each is echoed to the screen through receiveMessage
 * and the inherited callback, then sent through IMLogicManager, in that order. Incoming messages
 * arrive through NewNotify subscriptions that the constructor registers and destroy removes.
 * History comes from the local database in getChatData and from the cloud in getChatMsg and
 * handleResponse. These paths share getNewChatMsg, mIsRefresh, the adapter set with setMsgAdaper,
 * and the static MsgGetOnlineNewRequest.DOWN_PAGE_SIZE.
 */
package com.dortefen.peipei.common.proxy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.MsgGetOnlineNewRequest;
import com.belnotec.bean.message.MsgGetOnlineNewResponse;
import com.belnotec.bean.message.OnlineMsgDataNew;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.message.SendMessageResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.bean.common.NewMessageItem;
import com.dortefen.peipei.common.model.bean.post.PostInfo;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.ClientFootprint;
import com.dortefen.peipei.common.model.orm.ClientFootprintDao;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.model.orm.MessageDao;
import com.dortefen.peipei.common.model.recordaudio.RecordAudio;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.MessageXMLUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.http.PPUAsyncHttpClient;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.MessageAdapter;
import com.dortefen.peipei.job.model.RoseDataVo;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * Implements INotify so NewNotify can deliver NotifyEntity objects to notifyCallback. mTag,
 * mUserDaoMgr, mLogicManager, mContext and callback are not declared here, so they come from
 * BaseProxy or above it; every result reaches the screen as a ProxyEntity passed to callback.
 */
public class ChatProxy extends BaseProxy implements INotify {

    // 返回action
    public static final String ACTION_GET_CHAT_MSG = "action_get_chat_msg";
    public static final String ACTION_NO_CHAT_MSG = "action_no_chat_msg";
    /**
     * Sent by getChatData in place of ACTION_GET_CHAT_MSG whenever mIsRefresh is set, even when
     * the page came back empty, so a pull-down refresh always gets an answer.
     */
    public static final String ACTION_GET_CHAT_MSG_REFRESH = "action_get_chat_msg_refresh";//刷新

    /**
     * These three record actions are raised only by RecordAudioListener: too short below 1000 ms,
     * too long at 30000 ms or more, and a volume update that carries the int level as data.
     */
    public static final String NOTIFY_RECORD_TOO_SHORT = "NOTIFY_RECORD_TOO_SHORT";
    public static final String NOTIFY_RECORD_TOO_LONG = "NOTIFY_RECORD_TOO_LONG";
    public static final String NOTIFY_RECORD_VOLUME_UPDATE = "NOTIFY_RECORD_VOLUME_UPDATE";
    /**
     * Raised by receiveMessage with a list of one or two NewMessageItem objects, both for messages
     * that come in and for the local echo of each message this proxy sends.
     */
    public static final String NOTIFY_CHAT_HAS_NEW_MESSAGE = "NOTIFY_CHAT_HAS_NEW_MESSAGE";
    /**
     * Chosen by getChatData when neither getNewChatMsg nor mIsRefresh is set, that is, for a plain
     * reload of the local page.
     */
    public static final String NOTIFY_CHAT_MESSAGE_UPDATE = "NOTIFY_CHAT_MESSAGE_UPDATE";
    public static final String NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED = "NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED";
    /**
     * Raised by queryUserInfo, with the first FriendInfo of a successful, non-empty query as its
     * data.
     */
    public static final String NOTIFY_QUERY_FRIEND_STATE_SUCCEED = "QUERY_FRIEND_STATE_SUCCEED";
    public static final String NOTIFY_IS_SEND_TEXT_MESSAGE = "NOTIFY_IS_SEND_TEXT_MESSAGE";
    public static final String GET_CHAT_RESUME_INFO = "GET_CHAT_RESUME_INFO";

    /**
     * NOTIFY_REFRESH_LIST asks the list to redraw after items change in memory.
     * NOTIFY_CHANGE_TO_RECOMMEND_STATE is raised by getChatData when the newest local message is
     * type 5, with that Message as its data.
     */
    public static final String NOTIFY_REFRESH_LIST = "NOTIFY_REFRESH_LIST";
    public static final String NOTIFY_CHANGE_TO_RECOMMEND_STATE = "NOTIFY_CHANGE_TO_RECOMMEND_STATE";
    /**
     * Queried with GET by getPostInfoAndSend using the postid and uid parameters; a non-empty
     * response body is the JSON that showPostInfoAndSend parses.
     */
    protected final String GET_POSTINFO_URL = "http://web.im-service.example/misc/getpostinfo";

    // 房源足迹post
    public static final String SEND_POST = "1";
    // 看房点评足迹post
    public static final String SEND_FOORPRINT_POST = "2";
    // 呼叫推荐post
    public static final String SEND_RECOMMEND_POST = "3";
    // 经济人post
    public static final String SEND_JISHOU_POST = "4";
    // 呼叫招聘
    public static final String SEND_JOB_POST = "5";
    // 专业用户
    public static final String SEND_TRUTH = "6";
    //蓓蕾场景

    public static final String SEND_BIZ = "7";

    // 名片
    public static final String SEND_USER = "8";

    //好友黑名单
    private static final String ADD_FRIEND_BLACK = "http://web.im-service.example/app/friend/addblack";
    /**
     * Result actions of addFriendToBlack; a failure may also carry the server's numeric respCode
     * as the entity's error code.
     */
    public static final String ADD_FRIEND_BLACK_SUCCESS = "ADD_FRIEND_BLACK_SUCCESS";
    public static final String ADD_FRIEND_BLACK_FAIL = "ADD_FRIEND_BLACK_FAIL";

    /**
     * Read once from User when the proxy is built, so a later account change is not seen by this
     * instance.
     */
    private final long mMyUID;
    private final String mMyShowName;

    /**
     * Every query here filters on this id as sender or receiver. getChatData returns at once when
     * it is 0.
     */
    private final long mFriendUID;
    private final String mFriendName;

    /**
     * Set to true by getChatData when a loaded type-4 item is not yet sent, cleared by
     * replyFootprint, and tested by sendMessageCheckHasNoReplyFootprint. getChatData never sets it
     * back to false.
     */
    private boolean hasNoReplyFootprint;

    // 消息对应的数据库对象
    private final MessageDao mMessageDao;

    // 我的足迹
    private final ClientFootprintDao mClientFootprintDao;

    /**
     * Created lazily by startRecord with a 30000 ms limit and reused for later recordings.
     */
    private RecordAudio recordAudio;

    public boolean mHasChatNewData = false;
    /**
     * Written by the adapter form of getChatMsg and read later on a background thread inside
     * getChatData. It picks both the paging bound and the result action.
     */
    public boolean mIsRefresh = false;

    /**
     * The time of this adapter's first item is the paging cursor for getChatData and
     * getTimestamps; until it is set, both read from the newest message.
     */
    private MessageAdapter mMsgAdaper;

    /**
     * Job-talk messages are handled like type 4 in messageToMessageItem: reserve1 holds the post
     * id and an empty reserve2 means the item is already answered.
     */
    public static final int MESSAGE_TYPE_JOB_TALK_ABOUT = 100;

    /**
     * Caches both parties' ids and names and the two DAOs, then subscribes to four NewNotify
     * channels. destroy must be called to remove the same four, or NewNotify keeps a reference to
     * this proxy.
     */
    public ChatProxy(Handler proxyCallbackHandler, long friendUID, String friendName, String myShowName) {
        super(proxyCallbackHandler);

        User user = User.getInstance();
        mMyUID = user.getUid();
        mMyShowName = myShowName;
        mFriendUID = friendUID;
        mFriendName = friendName;

        mMessageDao = mUserDaoMgr.getmMessageDao();
        mClientFootprintDao = mUserDaoMgr.getmClientFootprintDao();

        // notify and tmp_notify carry single live messages; get_online_msg_new carries pulled
        // history. The second get_online_msg_new line adds a narrower registration filtered by
        // type and mark, and it reaches the same notifyCallback.
        NewNotify.getInstance().registerNotify("msg", "notify", this);
        NewNotify.getInstance().registerNotify("msg", "tmp_notify", this);

        NewNotify.getInstance().registerNotify("msg", "get_online_msg_new", this);//历史消息
        NewNotify.getInstance().registerNotify("msg", "get_online_msg_new", "bell", "21", this);

    }

    @Override
    public void destroy() {
        // Each removeNotify mirrors one registerNotify call in the constructor with the same keys,
        // so this list must change whenever that one does.
        super.destroy();

        NewNotify.getInstance().removeNotify("msg", "notify", this);
        NewNotify.getInstance().removeNotify("msg", "tmp_notify", this);
        NewNotify.getInstance().removeNotify("msg", "get_online_msg_new", this);
        NewNotify.getInstance().removeNotify("msg", "get_online_msg_new", "bell", "21", this);

    }

    /**
     * The two branches are independent checks, not else-if. A live message is shown only when it
     * comes from the friend or from the user's own uid; messages from other senders are dropped
     * here. The unread count is cleared either way.
     */
    @Override
    public void notifyCallback(NotifyEntity entity) {

        if (entity.getCmd().equals("msg") && (entity.getSubcmd().equals("notify") || entity.getSubcmd().equals("tmp_notify"))) {
            Message message = (Message) entity.getObject();

            if (message != null) {
                if ((message.getFromuid() == mFriendUID) || (message.getFromuid() == User.getInstance().getUid())) {
                    receiveMessage(message);
                }
            }

            // Runs for every notify or tmp_notify delivery, even a null or foreign message, so an
            // open chat keeps its unread badge cleared.
            ConversationService.getInstance().clearUnread(mFriendUID, 1);

        }

        //处理云消息  历史消息
        if (entity.getCmd().equals("msg") && entity.getSubcmd().equals("get_online_msg_new")) {

            // The bell-typed delivery is only logged and then falls through to the same reload as
            // any other history delivery.
            if (entity.getType().equals("bell") && entity.getOtherMarks().equals("21")) {

                Logger.w(mTag, "bell message");

            }
            getChatMsgAndUpateUI(entity);

        }

    }

    /**
     * Reloads the local page only while getNewChatMsg is true. handleResponse sets that flag just
     * before it hands pulled messages to NewNotify under the same msg and get_online_msg_new keys
     * this proxy registered for.
     */
    private void getChatMsgAndUpateUI(NotifyEntity entity) {
        if (getNewChatMsg) {
            getChatData();
        }
    }

    /**
     * 将IM消息中的字符串消息媒体进行转换为列表显示的PeiPei消息结构
     *
     * @param message
     * @return
     */
    private NewMessageItem messageToMessageItem(Message message) {
        // Copies the shared fields, then reads the reserve columns by message type, because each
        // type stores its own extra data there. Types with no branch keep only text, audio time
        // and path.
        NewMessageItem item = new NewMessageItem(message.getMsgid(), message.getType(), message.getIsrecrived(), message.getTime());

        item.setText(message.getText());
        item.setAudioTime(message.getAudiotime());
        item.setPath(message.getPath());

        // For received type 4 or 100, reserve1 is the post id and reserve2 records the reply
        // state. The value "未点击", written when a footprint is imported, gives isSend false; the
        // empty string written by changeToIsSend gives isSend true.
        if (((message.getType() == 4) && (message.getIsrecrived())) || ((message.getType() == MESSAGE_TYPE_JOB_TALK_ABOUT) && (message.getIsrecrived()))) {
            // 看房点评足迹或者职位讨论
            item.setPostID(message.getReserve1());

            if (StringUtils.isNullOrEmpty(message.getReserve2())) {
                item.setSend(true);
            } else {
                item.setSend(false);
            }
        } else if (message.getType() == 5) {
            // 呼叫推荐
            if (message.getIsrecrived()) {
                // 推荐信息
                item.setRecommendInfo(message.getText());
                // 推荐的类别名称和时间
                item.setCatentryName(message.getReserve1());
                // reserve2 must hold a numeric string here; Long.parseLong throws on anything else
                // and nothing in this method catches it. The "-1" written by markRecommendIsRead
                // parses to -1.
                item.setRecommendTime(Long.parseLong(message.getReserve2()));
            }
        } else if (message.getType() == 7 || message.getType() == 10) {
            // For types 7 and 10, reserve1 is the post JSON that showPostInfoAndSend stores,
            // decoded to a string map, and reserve2 is the action constant. The "co" entry of that
            // map is what addDiscountMessage reads.
            item.setPostInfo(JsonUtils.getDataFromJson(message.getReserve1(), new TypeToken<Map<String, String>>() {
            }.getType()));

            item.setPostType(message.getReserve2());
        } else if (message.getType() == 8) {
            // 表情消息
            item.setPath(message.getReserve3());
        } else if (message.getType() == 9) {
            // 招聘
            item.setJobInfo(JsonUtils.getDataFromJson(message.getReserve1(), new TypeToken<Map<String, String>>() {
            }.getType()));
        } else if (message.getType() == 11) {//如果是 职业专家 业务场景类型
            // Types 11, 12 and 13 all decode reserve1 as a JSON string map, written by
            // sendTruthMessage, sendFlowersMessage and sendAddFriendMessage in that order.
            item.setTruthInfo(JsonUtils.getDataFromJson(message.getReserve1(), new TypeToken<Map<String, String>>() {
            }.getType()));
        } else if (message.getType() == 12) {//如果是 蓓蕾助手 业务场景类型
            item.setParameter(JsonUtils.getDataFromJson(message.getReserve1(), new TypeToken<Map<String, String>>() {
            }.getType()));
        } else if (message.getType() == 13) {//如果是 名片类型
            item.setParameter(JsonUtils.getDataFromJson(message.getReserve1(), new TypeToken<Map<String, String>>() {
            }.getType()));
        }

        // No field is ever left null by this method beyond what the Message itself holds, since
        // each setter simply copies the stored value.
        return item;
    }

    /**
     * 向数据库插入文本消息
     *
     * @param messageStrings
     */
    public void insertFromMessage(List<String> messageStrings) {
        // Only inserts rows; nothing is shown or sent. A null list or a missing DAO makes it do
        // nothing.
        if (messageStrings != null && mMessageDao != null) {
            for (int i = 0; i < messageStrings.size(); i++) {

                String messageStr = messageStrings.get(i);

                Message message = new Message();

                // Adding the loop index keeps ids distinct within one call even when the clock has
                // not moved, since insertOrReplace overwrites any row that has the same id. The
                // time column copies the id.
                message.setMsgid(System.currentTimeMillis() + i);
                message.setTime(message.getMsgid());
                message.setFromuid(mMyUID);
                message.setTouid(mFriendUID);
                message.setIsrecrived(true);

                // The friend cache wins over mFriendName. If isFriend is true but getFriend
                // returns null, the name, icon and sex fields stay unset.
                if (User.getInstance().isFriend(mFriendUID)) {
                    FriendData fd = User.getInstance().getFriend(mFriendUID);
                    if (fd != null) {
                        message.setFromName(fd.name);
                        message.nikename = fd.name;
                        message.friend = true;
                        message.icon = fd.icon;
                        message.sex = fd.sex;
                    }
                } else {
                    message.setFromName(mFriendName);
                    message.nikename = mFriendName;
                }
                message.setText(messageStr);
                message.setType(1);
                message.setStatus(1);
                // The stored content is XML built from mMyShowName and the text, the same form
                // sendTextMessage sends.
                message.setContent(MessageXMLUtil.createTextMessage(mMyShowName, messageStr));
                mMessageDao.insertOrReplace(message);
            }
        }
    }

    /**
     * 获取当前彼此之间的聊天数据
     */
    public void getChatData() {

        // 对方ID为0是严重错误
        if (mFriendUID == 0) {
            Logger.e(mTag, "聊天界面获取数据传递的UID错误");
            return;
        }


        // Runs on THREAD_POOL_EXECUTOR, so it can overlap other tasks of this class, which use the
        // serial execute(). Phase one turns unread footprints into rows; phase two reads one page
        // and reports it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // A missing DAO ends the task with no callback at all, so the screen gets neither
                // data nor a refresh answer.
                if (mClientFootprintDao == null || mMessageDao == null) {
                    return null;
                }

                // 将未读的足迹信息,制成足迹条目放入到消息列表中
                QueryBuilder<Message> messageQueryBuilder = mMessageDao.queryBuilder();
                // This first query uses the same filter, bound and limit as the page query below.
                // It only inspects the newest row of the page before any footprints are added.
                messageQueryBuilder.orderDesc(MessageDao.Properties.Time);
                messageQueryBuilder.where(messageQueryBuilder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID)));
                if (mIsRefresh && mMsgAdaper != null && mMsgAdaper.getMsgData().size() > 0) {
                    messageQueryBuilder.where(MessageDao.Properties.Time.lt(mMsgAdaper.getMsgData().get(0).getTime()));
                }
                // DOWN_PAGE_NUMBER caps both queries, so one call handles at most one page.
                messageQueryBuilder.limit(MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER);
                List<Message> messageCheck = messageQueryBuilder.list();
                if (messageCheck.size() > 0) {

                    // The query is sorted newest first, so index 0 is the latest row in the page
                    // or under the refresh bound.
                    Message newestMessage = messageCheck.get(0);

                    // When the newest row is a type-5 recommendation, the screen is told to switch
                    // state and footprint import is skipped this time. Footprints are also never
                    // imported when the conversation has no rows at all.
                    if (newestMessage.getType() == 5) {//推荐房源
                        ProxyEntity entity = new ProxyEntity();
                        entity.setAction(NOTIFY_CHANGE_TO_RECOMMEND_STATE);
                        entity.setData(newestMessage);
                        callback(entity);
                    } else synchronized (mClientFootprintDao) {
                        QueryBuilder<ClientFootprint> builder = mClientFootprintDao.queryBuilder();
                        // 选择足迹信息
                        builder.where(ClientFootprintDao.Properties.Fromuid.eq(mFriendUID));
                        // 按照时间升序
                        builder.orderAsc(ClientFootprintDao.Properties.Time);
                        // 获取到所有足迹信息
                        List<ClientFootprint> clientFootprints = builder.list();
                        // Counts converted footprints. It also offsets each new msgid and is the
                        // count passed to clearUnread.
                        int clearPush = 0;
                        // 生成并插入条目到消息列表
                        for (ClientFootprint footprint : clientFootprints) {
                            // 过滤掉不是新的看房足迹
                            if (footprint.getUnread() > 0) {

                                Message msg = new Message();
                                // msgid is now plus the count, so footprints converted in one pass
                                // get distinct ids.
                                msg.setMsgid(System.currentTimeMillis() + clearPush);
                                msg.setFromName(footprint.getShowname());
                                msg.setFromuid(footprint.getFromuid());
                                msg.setTouid(mMyUID);
                                msg.setIsrecrived(true);
                                // getLastMsgTimestamp re-queries and sees rows inserted earlier in
                                // this loop. With a newest time of 1000, the first footprint gets
                                // 1001 and the second 1002, keeping them in order after the chat.
                                msg.setTime(getLastMsgTimestamp() + 1l);
                                msg.setText(footprint.getTitle());
                                msg.setPath(footprint.getUrl());
                                msg.setContent(footprint.getData());
                                // Stored with status 3, type 4, the post id in reserve1 and a
                                // non-empty reserve2. The non-empty reserve2 makes
                                // messageToMessageItem report the item as not yet answered.
                                msg.setStatus(3);
                                // 标记是否回复了,默认是未点击
                                msg.setType(4);
                                msg.setReserve1(footprint.getPostid());
                                msg.setReserve2("未点击");

                                mMessageDao.insertOrReplace(msg);
                                // Zeroing unread before update keeps a later run from converting
                                // the same footprint again.
                                footprint.setUnread(0);
                                mClientFootprintDao.update(footprint);
                                clearPush++;
                            }
                        }
                        ConversationService.getInstance().clearUnread(0, 4, clearPush);
                    }

                }

                // 查询聊天消息
                QueryBuilder<Message> builder = mMessageDao.queryBuilder();
                // Runs after the import, so the page it reads can include the footprint rows just
                // inserted.
                builder.orderDesc(MessageDao.Properties.Time);
                builder.where(builder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID)));
                if (mIsRefresh && mMsgAdaper != null && mMsgAdaper.getMsgData().size() > 0) {
                    builder.where(MessageDao.Properties.Time.lt(mMsgAdaper.getMsgData().get(0).getTime()));
                }
                builder.limit(MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER);
                List<Message> messages = builder.list();

                // The query is newest first; reversing gives oldest-first order for display.
                Collections.reverse(messages);
                List<NewMessageItem> mNewMessageItemList = new ArrayList<>();

                for (Message message : messages) {
                    NewMessageItem item = messageToMessageItem(message);

                    // 如果有未回复的消息!
                    if (item.getType() == 4 && !item.isSend()) {
                        // Any unanswered type-4 item in the page turns the flag on for
                        // sendMessageCheckHasNoReplyFootprint.
                        hasNoReplyFootprint = true;
                    }

                    // A discount line goes right after its post item. It is built in memory and
                    // never written to the database.
                    mNewMessageItemList.add(item);

                    // 此处对数据进行特殊处理:添加房源中介费折扣优惠消息
                    NewMessageItem disMessage = addDiscountMessage(message, item);
                    if (disMessage != null) {
                        mNewMessageItemList.add(disMessage);
                    }
                }

                ProxyEntity entity = new ProxyEntity();
                // A cloud pull that is not a refresh reports ACTION_GET_CHAT_MSG, a refresh
                // reports ACTION_GET_CHAT_MSG_REFRESH, and any other reload reports
                // NOTIFY_CHAT_MESSAGE_UPDATE. The first two raise the static DOWN_PAGE_SIZE by one
                // for each non-empty page.
                if (getNewChatMsg && !mIsRefresh) {
                    entity.setAction(ACTION_GET_CHAT_MSG);
                    if (mNewMessageItemList.size() > 0) {
                        // DOWN_PAGE_SIZE is static, so every ChatProxy shares it. It is passed to
                        // getTimestamps by the adapter form of getChatMsg, reset to 0 by the other
                        // form, and set to 1 by handleResponse.
                        MsgGetOnlineNewRequest.DOWN_PAGE_SIZE += 1;
                    }

                } else if (mIsRefresh) {
                    if (mNewMessageItemList.size() > 0) {
                        MsgGetOnlineNewRequest.DOWN_PAGE_SIZE += 1;
                    }
                    entity.setAction(ACTION_GET_CHAT_MSG_REFRESH);
                } else {
                    entity.setAction(NOTIFY_CHAT_MESSAGE_UPDATE);
                }

                // An empty page is reported only on refresh, with no data attached; the other two
                // cases stay silent.
                if (mNewMessageItemList != null && mNewMessageItemList.size() > 0) {
                    entity.setData(mNewMessageItemList);
                    callback(entity);
                } else if (mIsRefresh) {
                    callback(entity);
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 添加房源中介费折扣优惠消息
     *
     * @param message 信息内容
     */
    private NewMessageItem addDiscountMessage(Message message, NewMessageItem newMessageItem) {
        // 发送的不处理
        if (!message.getIsrecrived()) {
            return null;
        }

        // 没有post详情直接结束
        if (newMessageItem.getPostInfo() == null) {
            return null;
        }

        // A missing key returns before parsing. A present but unparsable value is caught below and
        // leaves discount at -1.
        if (newMessageItem.getPostInfo().get("co") == null) {
            return null;
        }

        // 折扣
        int discount = -1;
        try {
            discount = Integer.parseInt(newMessageItem.getPostInfo().get("co"));
        } catch (Exception e) {
        }
        // 10的时候也不处里
        if (discount < 0 || discount >= 10) {
            return null;
        }
        // 符合要求添加新的一个message
        Message discountMessage = new Message();

        // 相当于本条消息的时间戳+1
        discountMessage.setMsgid(message.getTime() + 1);
        discountMessage.setTime(discountMessage.getMsgid());
        discountMessage.setFromuid(mMyUID);
        discountMessage.setTouid(mFriendUID);
        discountMessage.setIsrecrived(true);
        // Marked as received, with the friend's name, so the line shows on the friend's side of
        // the chat. Its status copies the source message.
        discountMessage.setFromName(mFriendName);
        discountMessage.setType(1);
        discountMessage.setStatus(message.getStatus());

        if (discount != 0) {
            discountMessage.setText("此房享受中介费<font color='#128FE3'>" + discount + "</font>折优惠");
        } else if (discount == 0) {
            discountMessage.setText("此房无中介费");
        }

        // Built through messageToMessageItem as a type-1 item, so it takes the plain text path.
        // The result is never stored.
        return messageToMessageItem(discountMessage);

    }

    /**
     * Queries state for the one friend. Only a non-empty success reaches the screen; errors are
     * ignored.
     */
    public void queryUserInfo() {
        List<Long> uidList = new ArrayList<Long>(Arrays.asList(mFriendUID));
        UserStateService.getInstance().queryUserInfo(uidList, new UserStateService.IUserQueryCallback() {
            @Override
            public void querySucceed(List<FriendInfo> resultData) {
                if (resultData == null || resultData.size() == 0) {
                    return;
                }
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(NOTIFY_QUERY_FRIEND_STATE_SUCCEED);
                entity.setData(resultData.get(0));
                callback(entity);
            }

            @Override
            public void queryError(int errorCode) {

            }
        });
    }

    /**
     * Never touches the database. It wraps one message, plus a possible discount line, into a
     * single NOTIFY_CHAT_HAS_NEW_MESSAGE callback. Outgoing messages have isrecrived false, so
     * addDiscountMessage returns null for them.
     */
    private void receiveMessage(Message imMsgData) {
        Logger.d(mTag, "聊天界面收到一条新消息, MessageID:" + imMsgData.getMsgid());

        List<NewMessageItem> newMessageItemList = new ArrayList<>();
        // 创建消息项目列表
        NewMessageItem item = messageToMessageItem(imMsgData);
        newMessageItemList.add(item);

        // 此处对数据进行特殊处理:添加房源中介费折扣优惠消息
        NewMessageItem messageItem = addDiscountMessage(imMsgData, item);
        if (messageItem != null) {
            newMessageItemList.add(messageItem);
        }

        // 消息内容回调
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(NOTIFY_CHAT_HAS_NEW_MESSAGE);
        entity.setData(newMessageItemList);
        // 返回数据
        callback(entity);
    }

    /**
     * Sends with message type 1; only showPostInfoAndSend passes a different value.
     */
    private void sendMessage(Message message) {
        sendMessage(message, 1);
    }

    /**
     * Builds a chat request from the row's id, both uids, text and XML content. A failure is only
     * logged and the row keeps status 1.
     */
    private void sendMessage(final Message message, int msgType) {

        SendMessageRequest sendMessageRequest = new SendMessageRequest();

        sendMessageRequest.createCharMessageRequest(message.getMsgid(), message.getTouid(), message.getFromuid(), message.getText(), message.getContent());
        IMLogicManager logicManager = IMLogicManager.getInstance();
        logicManager.messageLogic.sendMessage(sendMessageRequest, new IMLogicCallbackListener() {
            @Override
            public void responseErrorCodeCallback(int errorCode) {
                Logger.d(mTag, "MessageID:" + message.getMsgid() + "发送失败");

            }

            @Override
            public void responseCallback(BaseCallbackEntity callbackEntity) {

                SendMessageResponse response = (SendMessageResponse) callbackEntity;

                // The row changes only when the acknowledgement carries this message's id,
                // compared with equals. The id therefore has to match exactly what was sent.
                if (message.getMsgid().equals(response.getMessageID())) {
                    message.setStatus(3);

                    // A server time of 1234 becomes 1234000 here. A zero or negative value keeps
                    // the local creation time.
                    if (response.mMsgTimestamp > 0) {
                        // 从服务端拿到的时间戳是秒,messageID是毫秒,这里需要转换一下!
                        message.setTime(response.mMsgTimestamp * 1000L);
                    }

                    // update assumes insertMessage already stored the row, which is why every
                    // sender inserts before it sends.
                    mMessageDao.update(message);
                }

            }
        }, msgType);

    }

    /**
     * Swallows any insert failure, so callers still display and send a message whose row may be
     * missing. The later update on acknowledgement then has nothing to change.
     */
    private void insertMessage(Message message) {
        try {
            mMessageDao.insertOrReplace(message);
        } catch (Exception e) {

        }
    }

    /**
     * A null or empty string returns before anything is built. Otherwise the order is insert,
     * local echo, IM send, then a NOTIFY_SEND_TEXT_MESSAGE notify that carries the Message.
     */
    public void sendTextMessage(String messageStr) {

        if (StringUtils.isNullOrEmpty(messageStr)) {
            Logger.d(mTag, "发送消息方法收到的消息为空");
            return;
        }

        Message message = new Message();
        // Ids come from the clock in milliseconds, and the time column copies the id. sendMessage
        // later replaces the time with the server's.
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息

        if (User.getInstance().isFriend(mFriendUID)) {
            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }
        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
        }

        message.setText(messageStr);
        message.setType(1);
        message.setStatus(1);
        // The content XML, not the plain text, is what the IM send carries along with the text.
        message.setContent(MessageXMLUtil.createTextMessage(mMyShowName, messageStr));

        // 首先将消息插入到数据库
        insertMessage(message);

        // 将消息显示在消息列表中
        receiveMessage(message);

        // 发送消息
        sendMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
    }

    /**
     * Same flow as the other text overload, but the display fields come from the given UserInfo,
     * and the friend cache is not consulted. A null info falls back to mFriendName.
     */
    public void sendTextMessage(UserInfo info, String messageStr) {
        if (StringUtils.isNullOrEmpty(messageStr)) {
            Logger.d(mTag, "发送消息方法收到的消息为空");
            return;
        }

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息

        if (info != null) {
            message.setFromName(info.name);
            message.nikename = info.name;
            message.friend = true;
            message.icon = info.icon;
            try {
                // sex is a string on UserInfo. A non-numeric value is caught and leaves the
                // message's sex unset.
                message.sex = Integer.parseInt(info.sex);
            } catch (Exception e) {
            }

        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
        }

        message.setText(messageStr);
        message.setType(1);
        message.setStatus(1);
        message.setContent(MessageXMLUtil.createTextMessage(mMyShowName, messageStr));

        // 首先将消息插入到数据库
        insertMessage(message);

        // 将消息显示在消息列表中
        receiveMessage(message);

        // 发送消息
        sendMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
    }

    /**
     * A null or empty code returns early. The code selects a display name for the text and a
     * drawable id for reserve3, which messageToMessageItem reads back as the type-8 path.
     */
    public void sendFaceMessage(String faceCode) {

        if (StringUtils.isNullOrEmpty(faceCode)) {
            Logger.d(mTag, "发送消息方法收到的消息为空");
            return;
        }

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息

        if (User.getInstance().isFriend(mFriendUID)) {
            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }

        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
        }

        // An unknown code still sends, with the generic face label as its text.
        String faceText = Config.FACE_IMAGE.get(faceCode);
        if (!StringUtils.isEmpty(faceText)) {
            message.setText("[" + faceText + "]");
        } else {
            message.setText("[表情]");
        }

        Integer faceRes = Config.FACE_IMAGE_RES.get(faceCode);
        // reserve3 is written only for a positive resource id, so an unknown code leaves it empty.
        if (faceRes != null && faceRes > 0) {
            message.setReserve3(String.valueOf(faceRes));
        }

        message.setType(8);
        message.setStatus(1);
        // The XML carries the raw face code, not the display text.
        message.setContent(MessageXMLUtil.createFaceMessage(mMyShowName, faceCode));

        // 首先将消息插入到数据库
        insertMessage(message);

        // 将消息显示在消息列表中
        receiveMessage(message);

        // 发送消息
        sendMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
    }

    /**
     * Stores and displays a type-3 voice row with status 1 but does not send it. uploadAudio keeps
     * the returned Message and sends it only after the file upload succeeds.
     */
    private Message showAudioMessage(String md5, int audioTime, String path) {

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息

        if (User.getInstance().isFriend(mFriendUID)) {
            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }
        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
        }

        message.setType(3);
        message.setStatus(1);
        message.setText("[语音消息]");
        message.setMd5(md5);
        message.setAudiotime(audioTime);
        message.setPath(path);
        // The XML refers to the audio by md5 and duration; the local path stays only in the row.
        message.setContent(MessageXMLUtil.createAudioMessage(mMyShowName, md5, audioTime));

        // 首先将消息插入到数据库
        insertMessage(message);

        // 将消息显示在消息列表中
        receiveMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);

        return message;

    }

    /**
     * Same pattern as the audio row for a type-2 image. The XML is built with fixed 100 by 100
     * size arguments, and uploadPicture sends the returned Message after its HTTP upload succeeds.
     */
    private Message showPictureMessage(String md5, String path) {

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息

        if (User.getInstance().isFriend(mFriendUID)) {
            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }
        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
        }

        message.setType(2);
        message.setStatus(1);
        message.setText("[图片消息]");
        message.setMd5(md5);
        message.setPath(path);

        message.setContent(MessageXMLUtil.createImageMessage(mMyShowName, md5, 100, 100));

        // 首先将消息插入到数据库
        insertMessage(message);

        // 将消息显示在消息列表中
        receiveMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);

        return message;
    }

    /**
     * Called with the body fetched by getPostInfoAndSend. A body that is not a map, or lacks type,
     * c or m, returns null, and nothing is stored or shown. Otherwise it stores, shows and sends a
     * type-7 row, then may add a discount line and a prompt.
     */
    private Message showPostInfoAndSend(String data, String discount, String reserve, int msgType) {

        Map<String, String> map = JsonUtils.getDataFromJson(data, new TypeToken<Map<String, String>>() {
        }.getType());

        // 到底是什么消息
        if (map == null || !map.containsKey("type") || !map.containsKey("c") || !map.containsKey("m")) {
            // 缺少必要字段,消息无法发送
            return null;
        }

        // Stays empty unless a type "1" post is sent with the recommend action, so only that case
        // shows a prompt.
        String promptMessageString = "";

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息
        if (User.getInstance().isFriend(mFriendUID)) {// 将是否为好友的状态传递给界面显示

            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.boss = true;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }
        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
            message.boss = true;
        }

        message.setType(7);
        message.setStatus(1);
        message.setText(map.get("c"));

        String msgXML = "";
        // The post map's type picks the XML builder. A type outside "1" to "4" leaves msgXML
        // empty, yet the message is still stored and sent.
        if (map.get("type").equals("1")) {
            msgXML = MessageXMLUtil.createHouseFootprintMessage(mMyShowName, map, discount, reserve);
            if (reserve.equals(SEND_RECOMMEND_POST)) {
                promptMessageString = "房源已推荐，与客户进行会话吧~";
            }
        } else if (map.get("type").equals("2")) {

            msgXML = MessageXMLUtil.createJobPostMessage(mMyShowName, map, "4");
        } else if (map.get("type").equals("3")) {

            msgXML = MessageXMLUtil.createCarPostMessage(mMyShowName, map, reserve);

        } else if (map.get("type").equals("4")) {
            Logger.trace(CommonReportLogData.SEND_POSTS);
            msgXML = MessageXMLUtil.createOtherPostMessage(mMyShowName, map, reserve);
        }

        Logger.d(getTag(), "msgXML:" ,msgXML);
        message.setContent(msgXML);

        // Unlike the text senders, path holds the post's "m" value, and reserve1 keeps the full
        // raw JSON so messageToMessageItem can rebuild the post map.
        message.setPath(map.get("m"));

        // 保存Post信息
        message.setReserve1(data);
        // 保存动作
        message.setReserve2(reserve);

        Logger.trace(CommonReportLogData.CLOUDMSG_CHAT_SEND_BELL);
        // 首先将消息插入到数据库
        insertMessage(message);

        // 将消息显示在消息列表中
        receiveMessage(message);
        // 发送回客户端
        sendMessage(message, msgType);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);

        // !-1和!10说明有中介费，也有折扣信息
        if (!discount.equals("-1") && !discount.equals("10")) {
            Message discountMessage = new Message();
            // Using the post's time plus 1 puts the line directly after the post; the prompt row
            // uses now plus 2.
            discountMessage.setMsgid(message.getTime() + 1);
            discountMessage.setTime(discountMessage.getMsgid());
            discountMessage.setFromuid(mMyUID);
            discountMessage.setTouid(mFriendUID);
            discountMessage.setIsrecrived(false);
            discountMessage.setFromName(mFriendName);
            discountMessage.setType(1);
            discountMessage.setStatus(3);
            if (discount.equals("0")) {
                discountMessage.setText("此房无中介费");
            } else {
                discountMessage.setText("此房享受中介费<font color='#128FE3'>" + discount + "</font>折优惠");
            }
            insertMessage(discountMessage);
            receiveMessage(discountMessage);
        }

        if (!StringUtils.isNullOrEmpty(promptMessageString)) {
            // The prompt is added last, after the post and its discount line.
            showPromptMessage(promptMessageString);
        }

        return message;
    }

    /**
     * 发送招聘信息
     *
     * @param info
     * @param isZP 是否是zp发来的
     */
    public void sendJobMessage(Map<String, String> info, boolean isZP, String text) {
        // 数据不能共用
        Map<String, String> map = new HashMap<>(info);

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息
        if (User.getInstance().isFriend(mFriendUID)) {// 是好友关系

            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.boss = true;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }
        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
            message.boss = true;
        }

        message.setType(9);
        message.setStatus(1);

        // The given text overwrites any "t" the caller supplied and also becomes the row's plain
        // text.
        map.put("t", text);

        message.setText(map.get("t"));
        String msgXML;
        // isZP only selects which XML builder wraps the same map; storage and sending do not
        // change.
        if (isZP) {
            msgXML = MessageXMLUtil.createPostMessageFromZp(mMyShowName, map);
        } else {
            msgXML = MessageXMLUtil.createPostMessageFromBell(mMyShowName, map);
        }

        Logger.d(getTag(), "msgXML:" ,msgXML);
        message.setContent(msgXML);

        message.setPath(map.get("m"));

        // 保存Post信息
        String reserve1 = JsonUtils.toJson(map, new TypeToken<Map<String, String>>() {
        }.getType());
        message.setReserve1(reserve1);
        // 保存动作
        message.setReserve2(SEND_JOB_POST);

        // 首先将消息插入到数据库
        insertMessage(message);
        // 将消息显示在消息列表中
        receiveMessage(message);
        // 发送回客户端
        sendMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
    }

    /**
     * A null argument does nothing. Only non-empty product fields enter the map, so an empty
     * description leaves the row's text null.
     */
    public void sendFlowersMessage(RoseDataVo roseDataVo) {
        if (roseDataVo != null) {
            Map<String, String> map = new HashMap<>();
            //蓓蕾助手
            map.put("type", "0");
            if (StringUtils.isNotEmpty(roseDataVo.getmProductId())) {
                map.put("pId", roseDataVo.getmProductId());
            }
            if (StringUtils.isNotEmpty(roseDataVo.getmProductName())) {
                map.put("pName", roseDataVo.getmProductName());
            }
            if (StringUtils.isNotEmpty(roseDataVo.getmDescribe())) {
                map.put("pDes", roseDataVo.getmDescribe());
            }
            if (StringUtils.isNotEmpty(roseDataVo.getmImageUrl())) {
                map.put("pImage", roseDataVo.getmImageUrl());
            }
            Message message = new Message();
            message.setMsgid(System.currentTimeMillis());
            message.setTime(message.getMsgid());
            message.setFromuid(mMyUID);// 自己的ID
            message.setTouid(mFriendUID);// 对方ID
            message.setIsrecrived(false);// 发送给对方的消息
            if (User.getInstance().isFriend(mFriendUID)) {// 是好友关系

                FriendData fd = User.getInstance().getFriend(mFriendUID);
                if (fd != null) {
                    message.setFromName(fd.name);
                    message.nikename = fd.name;
                    message.boss = true;
                    message.friend = true;
                    message.icon = fd.icon;
                    message.sex = fd.sex;
                }
            } else {
                message.setFromName(mFriendName);
                message.nikename = mFriendName;
                message.boss = true;
            }

            message.setType(12);
            message.setStatus(1);
            message.setText(map.get("pDes"));

            // The whole map, including the fixed "type" of "0", goes into the XML and is stored in
            // reserve1 for the type-12 branch.
            String msgXML = MessageXMLUtil.createBizMessage(mMyShowName, map);

            Logger.d(getTag(), "msgXML:" ,msgXML);
            message.setContent(msgXML);

            // 保存Post信息
            String reserve1 = JsonUtils.toJson(map, new TypeToken<Map<String, String>>() {
            }.getType());
            message.setReserve1(reserve1);
            // 保存动作
            message.setReserve2(SEND_BIZ);

            // 首先将消息插入到数据库
            insertMessage(message);
            // 将消息显示在消息列表中
            receiveMessage(message);
            // 发送回客户端
            sendMessage(message);

            // 返回数据
            NotifyEntity entity = new NotifyEntity();
            entity.setObject(message);
            NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
        }
    }

    /**
     * Needs a non-null card with a positive uid. Null strings become "", so the XML and the stored
     * JSON always have every key.
     */
    public void sendAddFriendMessage(FriendData info, String type) {
        if (info != null && info.uid > 0) {
            Map<String, String> map = new HashMap<>();

            map.put("type", type);
            map.put("uid", String.valueOf(info.uid));

            if (info.name != null) {
                map.put("name", info.name);
            } else {
                map.put("name", "");
            }

            if (info.icon != null) {
                map.put("icon", info.icon);
            } else {
                map.put("icon", "");
            }

            if (info.birthday != null) {
                map.put("birthday", info.birthday);
            } else {
                map.put("birthday", "");
            }

            // Numeric fields are turned to strings so the whole card fits a Map of strings.
            map.put("sex", String.valueOf(info.sex));
            map.put("age", String.valueOf(info.age));

            if (info.hometown != null) {
                map.put("hometown", info.hometown);
            } else {
                map.put("hometown", "");
            }

            map.put("status", String.valueOf(info.status));
            map.put("business", String.valueOf(info.business));
            map.put("job", String.valueOf(info.job));

            Message message = new Message();
            message.setMsgid(System.currentTimeMillis());
            message.setTime(message.getMsgid());
            message.setFromuid(mMyUID);// 自己的ID
            message.setTouid(mFriendUID);// 对方ID
            message.setIsrecrived(false);// 发送给对方的消息

            // The sender fields here come from the card being sent, not from the friend cache.
            message.setFromName(info.name);
            message.nikename = info.name;
            message.boss = true;
            message.friend = true;
            message.icon = info.icon;
            message.sex = info.sex;

            message.setType(13);
            message.setStatus(1);

            // Only types "1" to "3" set a text; any other value leaves the text unset while the
            // card is still sent.
            if ("1".equals(type)) {
                message.setText("已向对方发送好友申请，等待对方同意");
            } else if ("2".equals(type)) {
                message.setText("我已经通过你的好友申请啦");
            } else if ("3".equals(type)) {
                message.setText("我拒绝了你的好友请求");
            }

            // Unlike the other senders, the XML is built with the card's name rather than
            // mMyShowName.
            String msgXML = MessageXMLUtil.createAddUserMessage(info.name, map);

            Logger.d(getTag(), "msgXML:" ,msgXML);
            message.setContent(msgXML);

            // 保存Post信息
            String reserve1 = JsonUtils.toJson(map, new TypeToken<Map<String, String>>() {
            }.getType());
            message.setReserve1(reserve1);
            // 保存动作
            message.setReserve2(SEND_USER);

            // 首先将消息插入到数据库
            insertMessage(message);
            // 将消息显示在消息列表中
            receiveMessage(message);
            // 发送回客户端
            sendMessage(message);

            // 返回数据
            NotifyEntity entity = new NotifyEntity();
            entity.setObject(message);
            NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
        }
    }

    /**
     * Unlike sendJobMessage, this writes "type" straight into the caller's map, so the caller sees
     * that entry afterwards. The "c" text is read before the write.
     */
    public void sendTruthMessage(Map<String, String> info, String type) {

        Message message = new Message();
        message.setMsgid(System.currentTimeMillis());
        message.setTime(message.getMsgid());
        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息
        if (User.getInstance().isFriend(mFriendUID)) {// 是好友关系

            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.boss = true;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }
        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
            message.boss = true;
        }

        message.setType(11);
        message.setStatus(1);

        message.setText(info.get("c"));
        info.put("type",type);
        // The type is passed both inside the map and as its own argument; the same map is then
        // stored in reserve1 for the type-11 branch.
        String msgXML = MessageXMLUtil.createTruthMessage(mMyShowName,info,type);
        message.setContent(msgXML);

        // 保存Post信息
        String reserve1 = JsonUtils.toJson(info, new TypeToken<Map<String, String>>() {
        }.getType());
        message.setReserve1(reserve1);
        // 保存动作
        message.setReserve2(SEND_TRUTH);

        // 首先将消息插入到数据库
        insertMessage(message);
        // 将消息显示在消息列表中
        receiveMessage(message);
        // 发送回客户端
        sendMessage(message);

        // 返回数据
        NotifyEntity entity = new NotifyEntity();
        entity.setObject(message);
        NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
    }


    /**
     * 显示提示消息
     *
     * @param promptTest
     */
    private Message showPromptMessage(String promptTest) {
        Message message = new Message();
        // Two past now, so it stays apart from the post row and its discount line.
        message.setMsgid(System.currentTimeMillis() + 2);
        message.setTime(message.getMsgid());

        message.setFromuid(mMyUID);// 自己的ID
        message.setTouid(mFriendUID);// 对方ID
        message.setIsrecrived(false);// 发送给对方的消息

        if (User.getInstance().isFriend(mFriendUID)) {
            FriendData fd = User.getInstance().getFriend(mFriendUID);
            if (fd != null) {
                message.setFromName(fd.name);
                message.nikename = fd.name;
                message.friend = true;
                message.icon = fd.icon;
                message.sex = fd.sex;
            }

        } else {
            message.setFromName(mFriendName);
            message.nikename = mFriendName;
        }

        message.setType(6);
        message.setStatus(3);
        message.setText(promptTest);

        // 首先将消息插入到数据库
        insertMessage(message);
        // 将消息显示在消息列表中
        receiveMessage(message);

        return message;

    }

    /**
     * 获取提示消息
     *
     * @param promptTest
     * @return
     */
    public NewMessageItem getPromptMessageItem(String promptTest) {
        // Builds an unsaved type-6 item that is marked as not received, using now as both id and
        // time. Nothing is stored or sent.
        long time = System.currentTimeMillis();
        NewMessageItem item = new NewMessageItem(time, 6, false, time);

        item.setText(promptTest);
        return item;
    }

    /**
     * 开始录音,这个时候也需要进行状态的改变
     */
    public void startRecord() {
        // init runs on every start, so the reused recorder starts clean. Each file is named by the
        // current milliseconds with an .amr suffix in the audio directory, and a new listener is
        // given each time.
        if (recordAudio == null) {
            recordAudio = new RecordAudio(30000L);
        }

        recordAudio.init();
        // 音频文件的路径
        String saveFormateString = ".amr";
        String fileName = String.valueOf(System.currentTimeMillis()) + saveFormateString;
        String path = Config.getDir(Config.DIR_AUDIO).getAbsolutePath();

        recordAudio.startRecord(path, fileName, new RecordAudioListener());
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // Does nothing before the first startRecord; the listener's recordStop decides what
        // happens to the file.
        if (recordAudio != null) {
            recordAudio.stopRecord();
        }
    }

    /**
     * Hashing and reading the file happen on the calling thread. The row is stored and shown at
     * once with status 1, and the upload runs in the background.
     */
    private void uploadAudio(String path, int audioTime) {

        Logger.d(mTag, "准备上传音频文件:" + path);

        File file = new File(path);
        final String md5 = FileUtil.getMD5(file);
        final byte[] bytes = FileUtil.readFileToBytes(file);

        // 显示音频消息
        final Message message = showAudioMessage(md5, audioTime, path);

        // Up to three attempts. The first success sends the IM message and stops; after three
        // failures the message is never sent and keeps status 1.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                // 最多尝试3次
                for (int i = 0; i < 3; i++) {
                    if (doUploadAudio(md5, bytes)) {
                        Logger.d(mTag, "音频上传成功");
                        sendMessage(message);
                        break;
                    } else {
                        // Announces the next attempt number: after the first failure (i = 0) it
                        // logs 2.
                        Logger.d(mTag, "上传音频第" + String.valueOf(i + 2) + "次");
                    }
                }

                return null;
            }
        };
        // execute() uses AsyncTask's serial executor, so uploads queue behind other tasks started
        // the same way.
        task.execute();

    }

    /**
     * POSTs the raw bytes, with sender, receiver, md5, an md5-based name and the byte length in
     * the query string. Only HTTP 200 counts as success. A bad URL or any IO error gives false,
     * and the connection is always disconnected; the response body is never read.
     */
    private boolean doUploadAudio(String md5, byte[] bytes) {
        boolean result = true;
        HttpURLConnection conn = null;

        try {
            URL url = new URL("http://pic.im-service.example/voiceupload?sid=" + String.valueOf(mMyUID) + "&did=" + String.valueOf(mFriendUID) + "&dtp=1&vtp=1&tm=" + String.valueOf(System.currentTimeMillis()) + "&md5=" + md5 + "&name=" + md5 + ".amr" + "&len=" + String.valueOf(bytes.length));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(bytes);
            os.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result = false;
            }
        } catch (MalformedURLException e) {
            result = false;
        } catch (IOException e) {
            result = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * A null or missing file is only logged; nothing is stored or shown.
     */
    public void sendPictureMessage(File originalPictureFile) {

        if (originalPictureFile == null) {
            Logger.d(mTag, "发送图片消息，收到的图片文件为null");
            return;
        }

        if (!originalPictureFile.exists()) {
            Logger.d(mTag, "发送图片消息，文件不存在");
            return;
        }

        uploadPicture(originalPictureFile);

    }

    /**
     * Decodes twice: once for bounds only, to size the sample, then for pixels with that sample
     * size, to keep memory down for large photos.
     */
    private static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 240, 320);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Starts at 4 when the image fits within 240 by 320 in both sides. Otherwise it takes the
     * smaller of the two rounded ratios: 1200 by 1600 gives 5, and 300 by 400 gives 1. A value at
     * or below 1 makes BitmapFactory decode at full size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {// Raw
        // height
        // and
        // width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 4;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * A bitmap that cannot be decoded ends the method silently. The file name comes from the md5
     * of the compressed JPEG bytes, so the same bytes always give the same file and overwrite it.
     */
    private void uploadPicture(File file) {

        Bitmap bitmap = getSmallBitmap(file.getAbsolutePath());

        if (bitmap != null) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The server gets the quality-80 JPEG of the downscaled bitmap, not the original file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] data = bos.toByteArray();
            String md5 = FileUtil.getMD5(data);
            // 将图片内容保存到文件夹中
            File dir = Config.getDir(Config.DIR_IMAGE);
            File imageFile = new File(dir, md5 + ".jpg");
            FileUtil.writeBytesToFile(imageFile, data);

            // Shown before the upload starts. The IM send happens only in onSuccess; on failure
            // the row stays at status 1.
            final Message pictureMessage = showPictureMessage(md5, imageFile.getAbsolutePath());

            String serverPath = "http://pic.im-service.example/upload?sid=" + String.valueOf(mMyUID) + "&did=" + String.valueOf(mFriendUID) + "&dtp=1&tm=" + String.valueOf(System.currentTimeMillis()) + "&md5=" + md5 + "&name=" + md5 + ".jpg" + "&len=" + String.valueOf(data.length);

            AsyncHttpClient client = new AsyncHttpClient();
            ByteArrayEntity ent = new ByteArrayEntity(data);
            client.post(mContext, serverPath, ent, "application/octet-stream", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    Logger.d(mTag, "图片上传成功");
                    ChatProxy.this.sendMessage(pictureMessage);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    Logger.d(ChatProxy.this.getTag(), "图片上传失败");
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);

                    Logger.d(ChatProxy.this.getTag(), "图片上传进度:" + bytesWritten / totalSize);
                }
            });
        }
    }

    /**
     * 发送消息，首先检查是不是有未回复的看房足迹！
     *
     * @param list
     */
    public void sendMessageCheckHasNoReplyFootprint(List<NewMessageItem> list) {
        // 不存在未回复的看房点评足迹
        if (!hasNoReplyFootprint || list == null) {
            return;
        }

        // 从后往前查找最后一个未回复的看房点评足迹
        for (int i = list.size() - 1; i >= 0; i--) {
            NewMessageItem item = list.get(i);
            if (item.getType() == 4 && !item.isSend()) {
                replyFootprint(list, i);
                break;
            }
        }
    }

    /**
     * The index must be in range, since list.get throws otherwise. Already-sent items return
     * early. Otherwise every received footprint is marked sent, the post is fetched and sent with
     * message type 3, and the flag is cleared.
     */
    public void replyFootprint(List<NewMessageItem> list, int index) {
        if (list == null) {
            return;
        }

        NewMessageItem item = list.get(index);
        // 如果已经发送了
        if (item.isSend()) {
            return;
        }

        // 将所有的item都作相应的改变
        changeToIsSend(list, item);
        String postID = item.getPostID();
        // 发送用户引用的话取出来
        if (!StringUtils.isNullOrEmpty(postID)) {
            getPostInfoAndSend(postID, SEND_FOORPRINT_POST, 3);
        }

        hasNoReplyFootprint = false;
    }

    /**
     * 发送看房点评足迹
     */
    private void getPostInfoAndSend(String postID, String action, int msgType) {
        // The overload chain defaults discount to "-1" (no line) and message type to 1: (id,
        // action) becomes (id, "-1", action), which becomes (id, discount, action, 1).
        getPostInfoAndSend(postID, "-1", action, msgType);
    }

    private void getPostInfoAndSend(String postID, String action) {
        getPostInfoAndSend(postID, "-1", action);
    }

    private void getPostInfoAndSend(String postID, String discount, String action) {
        getPostInfoAndSend(postID, discount, action, 1);
    }

    /**
     * Asynchronous. showPostInfoAndSend runs only after a successful GET with a non-empty body, so
     * callers cannot tell whether or when the post was sent.
     */
    private void getPostInfoAndSend(String postID, final String discount, final String action, final int msgType) {

        PPUAsyncHttpClient client = new PPUAsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("postid", postID);
        params.put("uid", mMyUID);
        client.get(GET_POSTINFO_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Decoded with the platform default charset, unlike addFriendToBlack, which names
                // UTF-8.
                String data = new String(responseBody);

                if (!StringUtils.isNullOrEmpty(data)) {
                    Logger.d(mTag, "获取帖子信息成功:", data);
                    // 将发送帖子展示给界面
                    showPostInfoAndSend(data, discount, action, msgType);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(mTag, "获取帖子信息失败" + Logger.getStackTraceString(error));
            }
        });
    }

    /**
     * 将所有的足迹item都标记为已发送
     *
     * @param list
     * @param focus
     */
    private void changeToIsSend(List<NewMessageItem> list, NewMessageItem focus) {
        // Marks every received type-4 item in memory, not only the focused one, and asks the list
        // to redraw. In the background it then empties reserve2 on all of the friend's type-4
        // rows, so a reload also reads them as sent.
        for (NewMessageItem item : list) {
            if ((item.getType() == 4) && item.getIsRecrived()) {
                item.setSend(true);
            }
        }
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(NOTIFY_REFRESH_LIST);
        callback(entity);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                QueryBuilder<Message> builder = mMessageDao.queryBuilder();

                // 只回复属性为足迹的并且是对方发送来的!
                builder.where(builder.and(MessageDao.Properties.Type.eq(4), MessageDao.Properties.Fromuid.eq(mFriendUID)));

                List<Message> messages = builder.list();

                for (Message message : messages) {
                    // 足迹不回复
                    message.setReserve2("");
                    mMessageDao.update(message);
                }

                return null;
            }
        }.execute();
    }

    /**
     * 标记推荐已阅读
     */
    public void markRecommendIsRead() {
        // Writes "-1" into reserve2 on the friend's type-5 rows. When messageToMessageItem parses
        // it later, the recommend time becomes -1.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                if (mMessageDao == null) {
                    return null;
                }

                QueryBuilder<Message> builder = mMessageDao.queryBuilder();
                builder.where(builder.and(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Type.eq(5)));

                List<Message> messages = builder.list();
                for (Message msg : messages) {
                    // 不用再提示了
                    msg.setReserve2("-1");
                    mMessageDao.update(msg);
                }

                return null;
            }
        }.execute();
    }

    /**
     * 发送房源post
     */
    public void sendPostInfo(PostInfo info) {
        // A null info or empty post id does nothing. A null or 10 discount sends with "-1"; any
        // other value, such as 8, passes "8", which showPostInfoAndSend turns into a discount
        // line.
        if (info != null) {
            String postID = info.getPostId();
            if (!StringUtils.isNullOrEmpty(postID)) {
                // 需要处理一下折扣
                if (info.getDiscount() == null) {
                    getPostInfoAndSend(postID, SEND_POST);
                } else if (info.getDiscount() == 10) {
                    getPostInfoAndSend(postID, "-1", SEND_POST);
                } else {
                    getPostInfoAndSend(postID, info.getDiscount().toString(), SEND_POST);
                }
            }
        }
    }

    /**
     * 发送房源post信息
     */
    public void sendPost(String postID) {
        // Sends the post with no discount line.
        if (!StringUtils.isNullOrEmpty(postID)) {
            getPostInfoAndSend(postID, SEND_POST);
        }
    }

    /**
     * 经济人发送房源
     */
    public void sendJishouPost(String postID) {
        // Same as sendPost but stores the agent action in reserve2.
        if (!StringUtils.isNullOrEmpty(postID)) {
            getPostInfoAndSend(postID, SEND_JISHOU_POST);
        }
    }

    // 是否拉取到了云端的新消息
    public boolean getNewChatMsg = false;

    /**
     * 获取最新消息
     *
     * @param toUid
     * @param msgCount
     * @param isRefresh isRefresh = true,表示下拉刷新
     *                  isRefresh = false,表示通过长连接拉取消息
     */
    public void getChatMsg(final MessageAdapter messageAdapter, final long toUid, final int msgCount, boolean isRefresh) {
        // Sets mIsRefresh before the request. On refresh the adapter must not be null, and its
        // first item supplies the cursor in seconds plus a "seconds_id" key: 1234567 ms and id 42
        // give 1234 and "1234_42". The keys of local messages follow it.
        long timestampRefresh = 0l;
        List<String> msgTimestamps = new ArrayList<>();
        this.mIsRefresh = isRefresh;
        if (isRefresh) {
            List<NewMessageItem> msgList = messageAdapter.getMsgData();
            if (msgList != null && msgList.size() > 0) {
                timestampRefresh = msgList.get(0).getTime() / 1000;
                // 影响list.get(0)时间戳(毫秒)消息获取数量
                msgTimestamps.add(timestampRefresh + "_" + msgList.get(0).getMessageID());
            }
        }

        // 影响页面,分页时候取消息的时间戳
        msgTimestamps.addAll(getTimestamps(timestampRefresh, msgCount, MsgGetOnlineNewRequest.DOWN_PAGE_SIZE));
        MsgGetOnlineNewRequest msgReq = new MsgGetOnlineNewRequest(toUid, msgCount, timestampRefresh, msgTimestamps);

        // A non-null response goes to handleResponse with a reload allowed. A null response or an
        // error code reloads from the database instead, and an error also clears getNewChatMsg.
        mLogicManager.messageLogic.getNewChatMsg(msgReq, new IMLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity response) {
                Logger.d(mTag, "获取云消息回调 responseCallback:" + response);
                if (response != null) {
                    handleResponse((MsgGetOnlineNewResponse) response, toUid, true);
                } else {
                    getChatData(); // 获取用户数据库查询最新消息
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                getNewChatMsg = false;
                // 获取用户数据库查询消息
                getChatData();
            }
        });
    }

    /**
     * 获取最新消息
     *
     * @param toUid
     * @param msgCount
     */
    public void getChatMsg(final long toUid, final int msgCount) {
        // Sends the keys of the newest local messages with no refresh cursor. Unlike the adapter
        // form, it never falls back to a local reload and always puts DOWN_PAGE_SIZE back to 0.
        long timestampRefresh = 0l;
        List<String> msgTimestamps = getTimestamps(msgCount);
        if (msgTimestamps != null && msgTimestamps.size() > 0) {
            for (String temp : msgTimestamps) {
                Logger.d("MsgDebug", "msgTimestamp :" + temp);
            }
        }
        MsgGetOnlineNewRequest msgReq = new MsgGetOnlineNewRequest(toUid, msgCount, timestampRefresh, msgTimestamps);

        mLogicManager.messageLogic.getNewChatMsg(msgReq, new IMLogicCallbackListener() {

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                getNewChatMsg = false;
                // 将DownSize恢复起始状态
                MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 0;
            }

            @Override
            public void responseCallback(BaseCallbackEntity response) {
                // 将DownSize恢复起始状态
                MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 0;
                // The reset above runs first, so an empty response leaves DOWN_PAGE_SIZE at the 1
                // set by handleResponse.
                if (response != null) {
                    handleResponse((MsgGetOnlineNewResponse) response, toUid, false);
                }
            }
        });
    }


    /**
     * Turns each cloud record into a Message with a time in milliseconds, the server id and status
     * 3. A sender that is neither the user nor toUid leaves both uids and the direction unset.
     * Content is copied only when not blank.
     */
    private void handleResponse(MsgGetOnlineNewResponse onlineMsgs, long toUid, boolean callback) {
        List<OnlineMsgDataNew> msgs = onlineMsgs.chatDatas;
        ArrayList<Message> onlineMsgDatas = new ArrayList<>();
        if (msgs != null && msgs.size() > 0) {
            for (OnlineMsgDataNew data : msgs) {
                Message imMsgData = new Message();
                // 对应的是数据库里的time,以及messsageID
                imMsgData.setTime(data.mTimestamp * 1000L);
                imMsgData.setMsgid(data.mMsgId);
                imMsgData.setStatus(3);

                if (data.mFromeUid == User.getInstance().getUid()) {
                    // 自己发送给好友
                    imMsgData.setFromuid(User.getInstance().getUid());
                    imMsgData.setTouid(toUid);
                    imMsgData.setIsrecrived(false);

                } else if (data.mFromeUid == toUid) {
                    // 好友发送给自己
                    imMsgData.setFromuid(toUid);
                    imMsgData.setTouid(User.getInstance().getUid());
                    imMsgData.setIsrecrived(true);

                }
                if (StringUtils.isNotBlank(data.mMsgContent) && StringUtils.isNotEmpty(data.mMsgContent)) {
                    imMsgData.setContent(data.mMsgContent);
                }
                onlineMsgDatas.add(imMsgData);

            }
            // The flag is set before NewNotify receives the batch, so the get_online_msg_new
            // delivery that follows reloads the page.
            getNewChatMsg = true;

            NewNotify.getInstance().disPosePullMsg("msg", "get_online_msg_new", onlineMsgDatas);
        } else {
            // With nothing pulled, the adapter form reloads from the database and the other form
            // only sets DOWN_PAGE_SIZE to 1.
            getNewChatMsg = false;

            if (callback) {
                getChatData(); // 获取用户数据库查询消息
            } else {
                // 没有拉取到消息时,将DownSize设为1
                MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 1;

            }

        }
    }

    /**
     * 获取本地消息的时间戳
     *
     * @param msgCount
     * @return
     */
    private List<String> getTimestamps(int msgCount) {

        // Passes 0 for both the cursor and downsize.
        return getTimestamps(0l, msgCount, 0);
    }

    /**
     * 获取页面显示的消息
     *
     * @param timestampRefresh
     * @param msgCount
     * @param downsize
     * @return
     */
    private List<String> getTimestamps(long timestampRefresh, int msgCount, int downsize) {
        // Picks the newest msgCount messages of this chat that are older than the adapter's first
        // item, if one is set. Their keys are returned oldest first; no DAO or no rows gives an
        // empty list.
        List<String> msgTimestamp = new ArrayList<String>();
        if (mMessageDao != null) {
            QueryBuilder<Message> builder = mMessageDao.queryBuilder();
            // 获取近期来的消息以及认识后首次进入界面的历史消息
            builder.orderDesc(MessageDao.Properties.Time);
            builder.where(builder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID)));
            if (mMsgAdaper != null && mMsgAdaper.getMsgData().size() > 0) {
                builder.where(MessageDao.Properties.Time.lt(mMsgAdaper.getMsgData().get(0).getTime()));
            }
            builder.limit(msgCount);

            if (addTimestamp(builder) != null) {
                msgTimestamp.addAll(addTimestamp(builder));
            }

        }
        return msgTimestamp;
    }

    /**
     * Returns null, not an empty list, when the query finds nothing. A row at 5000 ms with id 7
     * becomes "5_7".
     */
    private List<String> addTimestamp(QueryBuilder<Message> builder) {
        List<String> msgTimestamp = null;
        List<Message> messages = builder.list();

        Collections.reverse(messages);

        if (messages != null && messages.size() > 0) {

            msgTimestamp = new ArrayList<String>(messages.size());

            for (Message temp : messages) {
                msgTimestamp.add(temp.getTime() / 1000 + "_" + temp.getMsgid());
            }
        }
        return msgTimestamp;
    }

    /**
     * @return 如果有消息就返回最新一条消息的时间,<br>
     * 没有消息返回当前时间
     */
    private long getLastMsgTimestamp() {
        // Returns the newest time in this chat, or the current time when it has no rows. Footprint
        // import adds 1 to this value.
        QueryBuilder<Message> builder = mMessageDao.queryBuilder();
        // 获取聊天的消息
        builder.where(builder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID))).orderDesc(MessageDao.Properties.Time);

        long timestamp = System.currentTimeMillis();
        if (builder.list().size() > 0) {
            // 如果有消息就取最新一条消息的时间
            Message message = builder.list().get(0);
            timestamp = message.getTime();
        } else {
            // 没有消息取当前时间
            timestamp = System.currentTimeMillis();
        }

        return timestamp;
    }

    /**
     * 传入聊天数据页面Adapter
     *
     * @param msgAdaper
     */
    public void setMsgAdaper(MessageAdapter msgAdaper) {

        // Must be set before refresh paging in getChatData and getTimestamps uses a cursor; until
        // then both read from the newest message.
        this.mMsgAdaper = msgAdaper;
    }

    /**
     * 将职位讨论消息标记为已发送
     *
     * @param list
     * @param focus
     */
    public void JobTalkAboutChangeToIsSend(List<NewMessageItem> list, int focus) {

        // Unlike changeToIsSend, only the focused item is marked in memory. The post goes out with
        // message type 1, and reserve2 is emptied on all of the friend's type-100 rows, with
        // per-row update errors ignored.
        NewMessageItem newMessageItem = list.get(focus);

        newMessageItem.setSend(true);
        String postID = newMessageItem.getPostID();
        if (!StringUtils.isNullOrEmpty(postID)) {
            getPostInfoAndSend(postID, SEND_FOORPRINT_POST);
        }

        ProxyEntity entity = new ProxyEntity();
        entity.setAction(NOTIFY_REFRESH_LIST);
        callback(entity);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                QueryBuilder<Message> builder = mMessageDao.queryBuilder();

                builder.where(builder.and(MessageDao.Properties.Type.eq(MESSAGE_TYPE_JOB_TALK_ABOUT), MessageDao.Properties.Fromuid.eq(mFriendUID)));

                List<Message> messages = builder.list();

                for (Message message : messages) {
                    message.setReserve2("");
                    try {
                        mMessageDao.update(message);
                    } catch (Exception e) {
                    }
                }

                return null;
            }
        }.execute();
    }

    /**
     * 回复职位讨论
     */
    public void jobTalkAboutSend(long postId) {
        // A long always gives a non-empty string, so the post is always fetched. Here nothing
        // changes in memory; only the stored type-100 rows are marked answered.
        String postID = String.valueOf(postId);
        if (!StringUtils.isNullOrEmpty(postID)) {
            getPostInfoAndSend(postID, SEND_FOORPRINT_POST);
        }
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(NOTIFY_REFRESH_LIST);
        callback(entity);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                QueryBuilder<Message> builder = mMessageDao.queryBuilder();

                // 只处理职位讨论类型并且是对方发送来的!
                builder.where(builder.and(MessageDao.Properties.Type.eq(MESSAGE_TYPE_JOB_TALK_ABOUT), MessageDao.Properties.Fromuid.eq(mFriendUID)));

                List<Message> messages = builder.list();

                for (Message message : messages) {
                    message.setReserve2("");
                    mMessageDao.update(message);
                }

                return null;
            }
        }.execute();
    }

    /**
     * 录音的监听
     *
     */
    class RecordAudioListener implements RecordAudio.IRecordAudioListener {
        /**
         * Set by recordStart; recordStop uses it to delete or upload the file.
         */
        private String audioFilePath;

        @Override
        public void recordStart(String savePath) {
            audioFilePath = savePath;
        }

        @Override
        public void recordStop(int recordTime) {

            // Results under 1000 ms raise NOTIFY_RECORD_TOO_SHORT and delete the file. Results of
            // 30000 ms or more raise NOTIFY_RECORD_TOO_LONG and still upload. Anything between
            // just uploads: 500 is dropped, while 30000 is both reported and sent.
            if (!StringUtils.isNullOrEmpty(audioFilePath) && recordTime > 0) {
                // 录制结束,录制时间应该在1s到30s之间

                if (recordTime < 1000) {
                    // 录制的时间太短
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(NOTIFY_RECORD_TOO_SHORT);
                    callback(entity);

                    // 删除本地录音文件
                    File file = new File(audioFilePath);
                    file.delete();

                } else if (recordTime >= 30000L) {
                    // 长于30s
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(NOTIFY_RECORD_TOO_LONG);
                    callback(entity);

                    // 仍旧需要把音频文件记录下来
                    uploadAudio(audioFilePath, recordTime);
                } else {
                    // 上传音频
                    uploadAudio(audioFilePath, recordTime);
                }
            }
        }

        @Override
        public void recordVolume(int value) {
            // 通知界面音量更新
            ProxyEntity entity = new ProxyEntity();
            entity.setAction(NOTIFY_RECORD_VOLUME_UPDATE);
            entity.setData(value);
            callback(entity);
        }
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }


    private int respCode;

    public void setRespData(String respData) {
        this.respData = respData;
    }

    private String respData;

    public int getRespCode() {
        return respCode;
    }


    public String getRespData() {
        return respData;
    }

    /**
     * POSTs the target uid and reports exactly one action per request. A respCode of "0" means
     * success. Any other numeric code fails with that code set, and bad JSON, a missing key or a
     * non-numeric code fails with no code set.
     */
    public void addFriendToBlack(final long touid) {
        final ProxyEntity entity = new ProxyEntity();
        HttpClient httpClient = new HttpClient();

        RequestParams params = new RequestParams();
        params.put("touid", touid);

        Log.d("ChatDebug", "url=" + ADD_FRIEND_BLACK);
        httpClient.post(ADD_FRIEND_BLACK, params, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "UTF-8");
                    Log.d("ChatDebug", ADD_FRIEND_BLACK + " onSuccess :" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("respCode"))) {
                        entity.setAction(ADD_FRIEND_BLACK_SUCCESS);
                    } else {
                        entity.setErrorCode(Integer.parseInt(jsonObject.getString("respCode")));
                        entity.setAction(ADD_FRIEND_BLACK_FAIL);
                    }

                } catch (Exception e) {
                    entity.setAction(ADD_FRIEND_BLACK_FAIL);
                    Log.e("ChatDebug", "exception", e);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable throwable) {
                // Network or HTTP failures report ADD_FRIEND_BLACK_FAIL with no error code.
                entity.setAction(ADD_FRIEND_BLACK_FAIL);
                callback(entity);
                Log.e("ChatDebug", "onFailure", throwable);

            }
        });
    }
}
