/*
 * Handles "web" commands from the channel on a background thread, and acts only on subcmd
 * "remind_notify". That payload is parsed as a CWebRemindContent, and reminders sent by the
 * logged-in user themselves are ignored. For any other sender it looks up the sender's profile,
 * renames that sender's existing footprint rows, and inserts a new unread row whose fields come
 * from XML in the remind data. It then trims the table to the rows of the 30 most recent distinct
 * senders and broadcasts the entity, now carrying the new row. Like the user handler, it destroys
 * itself when it receives the finish-all key.
 */
package com.dortefen.peipei.common.model.newnotify;

import android.os.AsyncTask;

import com.belnotec.protocol.Web;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.model.orm.ClientFootprint;
import com.dortefen.peipei.common.model.orm.ClientFootprintDao;
import com.dortefen.peipei.common.utils.UnicodeDecoder;
import com.dortefen.peipei.common.utils.log.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class WebNotifyDispose implements INotify{

    private final String mTag = getClass().getSimpleName();

    private static WebNotifyDispose instance;

    /**
     * Fetched once at construction and possibly null; querySucceed checks it before any database
     * work.
     */
    private final ClientFootprintDao mClientFootprintDao;

    /**
     * Row limit used by checkFootprintDataBaseLength.
     */
    public static final int MAX_FOOTPRINT_LENGTH = 50;
    /**
     * 单例构造函数
     */
    private WebNotifyDispose() {
        //TODO:这里是否可以这样强制获取？
        mClientFootprintDao = IMUserDaoMgr.getInstance().getmClientFootprintDao();
        // Registration happens only here, so destroy must also reset the instance for a fresh
        // object to register again.
        NewNotify.getInstance().registerNotify(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
    }

    @Override
    public void notifyCallback(NotifyEntity entity) {
        if (entity.getKey().equals(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA)) {
            destroy();
        }
    }

    public static WebNotifyDispose getInstance() {
        if (instance == null) {
            instance = new WebNotifyDispose();
        }
        return instance;
    }
    
    /**
     * 执行销毁操作
     */
    private void destroy() {
        NewNotify.getInstance().removeNotify(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
        instance = null;
    }
    
    /**
     * 在后台处理web通知，足迹提醒会被解析后保存
     *
     * @param cmd
     * @param subcmd
     * @param content 协议内容
     */
    public void dispose(String cmd,String subcmd,final ByteString content) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
        Logger.d(mTag, "处理web通知");
        // cmd and subcmd travel with the entity so the final sendNotify(entity) builds the key
        // "web_remind_notify".
        NotifyEntity entity = new NotifyEntity(cmd, subcmd);

                if ("remind_notify".equals(subcmd)) {
                        try {

                            // A payload that fails to parse is only printed, and nothing is saved
                            // or sent.
                            Web.CWebRemindContent remindContent = Web.CWebRemindContent.parseFrom(content);
                            Logger.d(mTag, remindContent.getCateInfo(), remindContent.getNickname(), remindContent.getRemindData());

                            entity.setObject(remindContent);
                            saveRemind(entity);

                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
            }
                return null;
            }
        };
        task.execute();

    }

    /**
     * 保存足迹
     * @param entity
     */
    private void saveRemind(final NotifyEntity entity) {
        Logger.d(mTag, "保存足迹消息");
        final Web.CWebRemindContent remindContent = (Web.CWebRemindContent) entity.getObject();


        // A reminder whose sender is the logged-in user is skipped before any lookup.
        if(remindContent.getFromUid() == User.getInstance().getUid()){
            return;
        }

        UserStateService.getInstance().queryUserInfo(new ArrayList<Long>(Arrays.asList(remindContent.getFromUid())), new UserStateService.IUserQueryCallback() {
            @Override
            public void querySucceed(List<FriendInfo> resultData) {

                // With no DAO or an empty result, nothing is stored and no notification is sent.
                if(mClientFootprintDao == null || resultData.size() == 0){
                    return;
                }

                FriendInfo friendInfo = resultData.get(0);

                //在插入数据之前，先把原数据的showname修改下
                List<ClientFootprint> clientFootprints = mClientFootprintDao.queryRaw("where fromuid=?", String.valueOf(remindContent.getFromUid()));
                for(int i = 0; i < clientFootprints.size(); i++){
                    ClientFootprint clientFootprint = clientFootprints.get(i);
                    clientFootprint.setShowname(friendInfo.getShowName());
                    mClientFootprintDao.update(clientFootprint);
                }

                //插入数据
                final ClientFootprint clientFootprint = new ClientFootprint();
                clientFootprint.setFromuid(remindContent.getFromUid());
                clientFootprint.setTime(remindContent.getTime());
                clientFootprint.setUnread(1);
                clientFootprint.setShowname(friendInfo.getShowName());
                // The raw remind data is stored as it is; the decoded copy below is used only for
                // parsing.
                clientFootprint.setData(remindContent.getRemindData());
                try {
                    String baseXmlStr = remindContent.getRemindData();
                    try {
                        //TODO:会出现非法xml的情况，待解决
                        baseXmlStr = UnicodeDecoder.getUtf8String(baseXmlStr);
                    } catch (Exception e) {
                        Logger.d(mTag, "转码失败！");
                        e.printStackTrace();
                    }

                    /*
                    解析XML字符串
                     */
                    //TODO:解析XML非法字符，待丰富
                    String xml = baseXmlStr.replaceAll("&", "&amp;");
                    XmlPullParser pull = null;
                    pull = XmlPullParserFactory.newInstance().newPullParser();
                    pull.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
                    int event = pull.getEventType();
                    // Sets tid from the recinfo attribute and postid, title, posttime and url from
                    // the text of their tags; any other tag is ignored, and a repeated tag keeps
                    // its last value. nextText leaves the parser on the END_TAG, and next() then
                    // moves past it.
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT: {
                            }
                            break;
                            case XmlPullParser.END_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG: {
                                String xlmName = pull.getName();
                                if (xlmName.equals("recinfo")) {
                                    clientFootprint.setTid(pull.getAttributeValue("", "tid"));
                                } else if (xlmName.equals("postID")) {
                                    clientFootprint.setPostid(pull.nextText());
                                } else if (xlmName.equals("title")) {
                                    clientFootprint.setTitle(pull.nextText());
                                } else if (xlmName.equals("postTime")) {
                                    clientFootprint.setPosttime(pull.nextText());
                                } else if (xlmName.equals("url")) {
                                    clientFootprint.setUrl(pull.nextText());
                                }
                            }
                            break;
                            case XmlPullParser.END_TAG: {
                            }
                            break;
                            default:
                                break;
                        }
                        event = pull.next();
                    }

                    /*
                    解析XML字符串结束
                     */
                    mClientFootprintDao.insert(clientFootprint);

                    QueryBuilder<ClientFootprint> queryBuilder = mClientFootprintDao.queryBuilder();
                    queryBuilder.orderDesc(ClientFootprintDao.Properties.Time);
                    // Every row, newest first, across all senders.
                    List<ClientFootprint> footprints = queryBuilder.list();

                    //找到的30个用来显示的ClientFootprint
                    ArrayList<ClientFootprint> latestClients = new ArrayList<ClientFootprint>();

                    //找到数据List中前30个不重复的数据
                    int length = footprints.size();
                    // Keeps the first, and so newest, row of each distinct fromuid and stops at 30
                    // senders. Example: rows from senders A, B, A, C in time order give A, B, C.
                    for (int i = 0; i < length; i++) {
                        ClientFootprint curClient = footprints.get(i);
                        boolean isInLatestList = false;
                        for (int j = 0; j < latestClients.size(); j++) {
                            ClientFootprint latest = latestClients.get(j);
                            if (latest.getFromuid().equals(curClient.getFromuid())) {
                                isInLatestList = true;
                                break;
                            }
                        }

                        if (!isInLatestList) { // 如果当前的这个fromUid不在latest中
                            latestClients.add(curClient);
                            if (latestClients.size() >= 30) {
                                break; //找到前30个跳出循环
                            }
                        }
                    }

                    //把不属于latestClients中用户的足迹删除
                    for (ClientFootprint footprint : footprints) {
                        boolean isLatestManFootprint = false;
                        for (ClientFootprint latest : latestClients) {
                            if (footprint.getFromuid().equals(latest.getFromuid())) {
                                isLatestManFootprint = true;
                                break;
                            }
                        }

                        if (!isLatestManFootprint) {
                            mClientFootprintDao.delete(footprint);
                        }
                    }

                    /*
                    去掉足迹表中的多余数据结束
                     */

                    //分发消息通知调用方UI更新
                    entity.setObject(clientFootprint);
                    NewNotify.getInstance().sendNotify(entity);
                } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    Logger.e(mTag, e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                    Logger.e(mTag, e.getMessage());
                    } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(mTag, e.getMessage());
                }
            }

            @Override
            public void queryError(int errorCode) {
                // A failed lookup is only logged, and the reminder is dropped.
                Logger.d(mTag, "足迹查询好友信息失败, ErrorCode:" + String.valueOf(errorCode));
                return;
            }
        });

    }

    /**
     * 确认足迹数据库的长度小于MAX_FOOTPRINT_LENGTH条，如果大于则删除.<br>
     * 为了防止磁盘占用过多
     */
    private void checkFootprintDataBaseLength() {
        if (mClientFootprintDao != null) {
            List<ClientFootprint> dataList = mClientFootprintDao.loadAll();
            // Only when there are more than 50 rows does it sort them oldest first and delete the
            // surplus; for example, 53 rows lose their 3 oldest.
            if (dataList.size() > MAX_FOOTPRINT_LENGTH) {
                QueryBuilder<ClientFootprint> queryBuilder = mClientFootprintDao.queryBuilder();
                queryBuilder.orderAsc(ClientFootprintDao.Properties.Time);
                dataList = queryBuilder.list();

                for (int i = 0; i < dataList.size() - MAX_FOOTPRINT_LENGTH; i++) {
                    ClientFootprint footprint = dataList.get(i);
                    mClientFootprintDao.delete(footprint);
                }
            }
        }
    }
}
