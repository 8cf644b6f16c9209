package com.dortefen.peipei.common.model.newnotify;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.bean.user.ContactInfo;
import com.belnotec.imview.IMLogicManager;
import com.belnotec.protocol.Msg.CMsgAckContent;
import com.belnotec.protocol.Msg.CMsgPBContent;
import com.belnotec.protocol.Msg.CPushMsgPBContent;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.floatview.RoseUtils;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.binder.CornerNumberObeserver;
import com.dortefen.peipei.common.model.config.CommonReportLogData;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.model.orm.MessageDao;
import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.model.orm.SystemMsgDao;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.InputStreamUtils;
import com.dortefen.peipei.common.utils.NotificationUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.SystemMessageActivity;
import com.dortefen.peipei.job.activity.ConversationListDynamicActivity;
import com.dortefen.peipei.job.activity.PeiHelperActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 推送和拉取离线聊天消息处理类
 */
public final class MessageNotifyDispose implements INotify {
    /**
     * Log tag taken from the runtime class name, used by every Logger and Log call that is not on
     * the msgtrace or msglog tags.
     */
    private final String mTag = this.getClass().getSimpleName();
    // 系统消息
    public static final String PERSON_TYPE = "001";
    public static final String SYSMSG_TYPE = "001";
    /**
     * Lazily created by getInstance and set back to null by notifyCallback, so a clean-data event
     * forces a new instance with freshly fetched DAOs.
     */
    private static MessageNotifyDispose instance = null;
    /**
     * Fetched from IMUserDaoMgr at construction and nulled on clean-data; loadAudio, loadPicture
     * and most pulled-message branches check it for null before writing.
     */
    private MessageDao mMessageDao;// 消息DAO
    /**
     * Written by saveSystemMessage and handleSysPersonMsg; it is also nulled on clean-data.
     */
    private SystemMsgDao mSystemMsgDao;// 系统消息DAO
    
    /**
     * Holds the type attribute of the most recent msg start tag read by handleSysPersonMsg; the
     * child tags that follow in that document are routed by this value.
     */
    String sysMsgType;//系统消息 区分1:系统消息 2：收听动态消息 3：小助手

    /**
     * Private, so instances come only from getInstance; it registers for the clean-data key so
     * that notifyCallback runs when user data is wiped.
     */
    private MessageNotifyDispose() {
        mMessageDao = IMUserDaoMgr.getInstance().getmMessageDao();
        mSystemMsgDao = IMUserDaoMgr.getInstance().getmSystemMsgDao();
        NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this); 
    }
    @Override
    public void notifyCallback(NotifyEntity notifyEntity) { 
        // Only the clean-data key has any effect; other keys are ignored.
        if (notifyEntity.getKey().equals("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA")) {
            // With the DAOs gone, code still holding this old instance finds mMessageDao null and
            // the guarded branches skip their writes.
            mMessageDao = null;
            mSystemMsgDao = null;
            instance = null; 
            NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA",this);
            
        }
    } 

    /**
     * Creates the instance on first use and again after each clean-data reset, which also re-reads
     * both DAOs from IMUserDaoMgr.
     */
    public static MessageNotifyDispose getInstance() {
        if (instance == null) {
            instance = new MessageNotifyDispose();
        }
        return instance;
    }

    /**
     * 
     * @Description:处理所有通知
     * @param cmd 通知类型
     * @param subcmd 子类型
     * @param content 具体内容
     */
    public void dispose(final String cmd, final String subcmd, final ByteString content) {
    	// The subcmd decides the protobuf type: tmp_notify and notify both parse CMsgPBContent and
    	// go through saveMessage, push_notify parses CPushMsgPBContent, and any other subcmd is
    	// ignored. A payload that fails to parse is logged and dropped, with no ack and no
    	// broadcast.
    	Log.d("msgtrace", "cmd="+cmd);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
            	// The subcmd stored here travels with the message; sendMessageAck reads it later
            	// to flag acknowledgements of tmp_notify messages.
            	NotifyEntity entity = new NotifyEntity(cmd, subcmd);
            	if ("tmp_notify".equals(subcmd)) {
                    CMsgPBContent data = null;
                    try {
                        data = CMsgPBContent.parseFrom(content);
                    } catch (InvalidProtocolBufferException e) {
                        Logger.d(mTag, "处理消息通知异常：", e);
                    }
                    // A null value means parsing failed, so nothing is saved for this payload.
                    if (data != null) {
                        entity.setObject(data);
                        saveMessage(entity);
                    }
                } else if ("notify".equals(subcmd)) {
                    CMsgPBContent data = null;
                    try {
                        data = CMsgPBContent.parseFrom(content);
                    } catch (InvalidProtocolBufferException e) {
                        Logger.d(mTag, "处理消息通知异常：", e);
                    }
                    if (data != null) {
                        entity.setObject(data);
                        saveMessage(entity);
                    }
                } else if ("push_notify".equals(subcmd)) {
                    CPushMsgPBContent data = null;
                    try {
                        data = CPushMsgPBContent.parseFrom(content);
                    } catch (InvalidProtocolBufferException e) {
                        Logger.d(mTag, "处理消息通知异常：", e);
                    }
                    if (data != null) {
                        entity.setObject(data);
                        // Only msgType 1 (system) and 2 (personal) are handled; any other value
                        // parses but produces no save and no broadcast.
                        switch (data.getMsgType()) {
                            case 1:
                            	Logger.trace(CommonReportLogData.RECV_SYSTEMMSG);
                                // The type is kept as the string "1" or "2" on the entity that
                                // listeners receive.
                                entity.setType(String.valueOf(1));
                                saveSystemMessage(entity);
                                break;
                            case 2:
                                entity.setType(String.valueOf(2));
                                // savePersonalMessage returns true only when the payload's first
                                // msg tag has a non-empty tid, and it stores that tid in
                                // otherMarks; without one, nothing is broadcast.
                                if (savePersonalMessage(entity)) {
                                    // When the tid matches PERSON_TYPE, the entity is replaced by
                                    // the one handleSysPersonMsg returns, which carries a stored
                                    // SystemMsg; for any other tid the broadcast entity still
                                    // holds the raw CPushMsgPBContent.
                                    if ((entity.getOtherMarks()).equals(PERSON_TYPE)) {
                                        entity = handleSysPersonMsg(entity);
                                    }
                                    NewNotify.getInstance().sendNotify(entity);
                                }
                                break;
                        }
                    }
                }
				return null;
			}
        };
        // execute() places the task on AsyncTask's shared serial executor, so payloads are handled
        // one at a time in arrival order, behind any other execute() tasks already queued.
        task.execute();
    }
    
    /**
     * 
     * @Description: 保存好友消息(唯一入口)
     * @param entity
     */
    private void saveMessage(final NotifyEntity entity) {
        // 初始化用户接收到的消息对象
        CMsgPBContent msgItem = (CMsgPBContent) entity.getObject();
        // Copies the protobuf fields into a new Message; after this the entity's object is still
        // the protobuf, and MessagXmlParse works from this Message and the XML body.
        Message messageItem = new Message();
        messageItem.setMsgid(msgItem.getMsgid());
        messageItem.setFromuid(msgItem.getFromUid());
        messageItem.setFrmosourcetype(msgItem.getFromSourceType());
        messageItem.setTouid(msgItem.getToUid());
        if (!StringUtils.isNullOrEmpty(msgItem.getToName())){
            messageItem.setToName(msgItem.getToName());
        }
        // A message whose sender is the logged-in user is marked not received, so the stored row
        // shows it as outgoing.
        if (msgItem.getFromUid() == User.getInstance().getUid()) {
            messageItem.setIsrecrived(false);
        } else {
            messageItem.setIsrecrived(true);
        }
        try {
            // time32 is in seconds and is stored in milliseconds, for example 1500 becomes
            // 1500000; if reading it throws, the current time is used instead.
            messageItem.setTime(msgItem.getTime32() * 1000L);
        } catch (Exception e) {
            messageItem.setTime(new Date().getTime());
        }
        messageItem.setContent(msgItem.getMsgData());
        Log.d("msgtrace", "messageItem.getContent()="+messageItem.getContent());
        // getBytes() encodes with the platform default charset. Every message from dispose takes
        // the push path here, whether its subcmd was notify or tmp_notify.
        handlePushChatMsg(entity, new ByteArrayInputStream(msgItem.getMsgData().getBytes()), messageItem);
    }

    /**
     * 
     * @Description:处理pull的人的离线消息
     * @param entity
     * @param xml
     * @param msgItem
     */
    private void handPullChatUserMsg(NotifyEntity entity, InputStream xml, Message msgItem) {
        // tempMsg is built from the item's fromName before parsing; when it reports a non-empty
        // name, that name is written onto the parsed item, so the contact account name is what
        // gets stored.
        Message tempMsg = new Message(msgItem.getFromName());
        MessagXmlParse msgParse = new MessagXmlParse(entity, xml, msgItem);
        msgParse.parseMsgXml();
        if (!StringUtils.isNullOrEmpty(tempMsg.getFromName())) {
            if (msgParse != null && msgParse.mMessageItem != null) {
                msgParse.mMessageItem.setFromName(tempMsg.getFromName());
            }
        }
        // Makes the parsed Message the entity's object, which is what the dispatcher, downloads
        // and listeners read.
        msgParse.mEntity.setObject(msgParse.mMessageItem);
        disposePullChatUser(msgParse);
    }

    /**
     * 
     * @Description:处理pull的对话消息
     * @param entity
     * @param xml
     * @param msgItem
     */
    private void handePullChatMsg(NotifyEntity entity, InputStream xml, Message msgItem) {
        // Unlike handPullChatUserMsg, this neither carries fromName over nor sets the entity's
        // object itself before dispatch.
        MessagXmlParse msgParse = new MessagXmlParse(entity, xml, msgItem);
        msgParse.parseMsgXml();
        disposePullChatMsg(msgParse);
    }

    /**
     * 
     * @Description:处理push过来的消息
     * @param entity
     * @param xml
     * @param msgItem
     */
    private void handlePushChatMsg(NotifyEntity entity, InputStream xml, Message msgItem) {
        // Entry for live pushed chat messages; the parsed type decides in disposePushMsg whether
        // the message is saved, acknowledged and broadcast.
        MessagXmlParse msgParse = new MessagXmlParse(entity, xml, msgItem);
        msgParse.parseMsgXml();
        disposePushMsg(msgParse);
    }

    /**
     * 
     * @Description:处理用户pull的消息
     * @param msgParse
     */
    private void disposePullChatUser(MessagXmlParse msgParse) {
        // Handles one pulled contact preview. Text is saved and broadcast, media is downloaded and
        // then saved and broadcast, and the other types are written with insertOrReplace and
        // broadcast. No branch sends an ack, and a write that throws is swallowed, so the
        // broadcast still happens.
        if (msgParse != null) {
            switch (msgParse.mMsgType) {
                case TEXT_TYPE:
                    msgParse.saveTextMsgToDb(mMessageDao);
                    NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    break;
                case IMAGE_TYPE:
                    msgParse.generateImgMsg(false);
                    // Flags mean no ack, send the broadcast, save to the message DAO; all three
                    // run only after the download loop ends.
                    loadPicture(msgParse.mEntity, false, true, true);
                    break;
                case TEXT_IMAGE_TYPE:
                    // The text part is saved first; the image part is then built and goes through
                    // the download path.
                    msgParse.saveTextMsgToDb(mMessageDao);
                    msgParse.generateImgMsg(true);
                    loadPicture(msgParse.mEntity, false, true, true);
                    break;
                case VOICE_TYPE:
                    msgParse.genereteVoiceMsg();
                    loadAudio(msgParse.mEntity, false, true, true);
                    break;
                case BELL_TYPE:
                    // The null check skips both the write and the broadcast after a clean-data
                    // reset.
                    if (mMessageDao != null) {
                        msgParse.generateBellMsg();
                        try {
                            mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        } catch (Exception e) {
                        }
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case JOB_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateJobMsg();
                        try {
                            mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        } catch (Exception e) {
                        }
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case TRUTH_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateTruthMsg();
                        try {
                            mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        } catch (Exception e) {
                        }
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case BIZ_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateBizMsg();
                        try {
                            mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        } catch (Exception e) {
                        }
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case USER_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateUserMsg();
                        try {
                            mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        } catch (Exception e) {
                        }
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 
     * @Description: 处理消息通知从服务器上拉去的消息
     * @param msgParse
     */
    private void disposePullChatMsg(MessagXmlParse msgParse) {
        // Handles one message from a pulled batch. Text and bell messages are saved without a
        // per-message broadcast, because batchParseMsg sends one broadcast after the whole batch.
        // Media is saved after download, also without a broadcast, while job, truth, biz and user
        // messages are each broadcast. No branch sends an ack.
        Logger.d("msglog", "disposePullChatMsg" + msgParse.mMsgType);
        if (msgParse != null) {
            switch (msgParse.mMsgType) {
                case TEXT_TYPE:
                    msgParse.saveTextMsgToDb(mMessageDao);
                    break;
                case IMAGE_TYPE:
                    msgParse.generateImgMsg(false);
                    // Flags mean no ack, no broadcast, save to the message DAO.
                    loadPicture(msgParse.mEntity, false, false, true);
                    break;
                case TEXT_IMAGE_TYPE:
                    msgParse.saveTextMsgToDb(mMessageDao);
                    msgParse.generateImgMsg(true);
                    loadPicture(msgParse.mEntity, false, false, true);
                    break;
                case VOICE_TYPE:
                    msgParse.genereteVoiceMsg();
                    loadAudio(msgParse.mEntity, false, false, true);
                    break;
                case BELL_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateBellMsg();
                        try {
                            mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case JOB_TYPE:
                    // These branches write without a try block, so a write exception leaves this
                    // method and skips the broadcast.
                    if (mMessageDao != null) {
                        msgParse.generateJobMsg();
                        mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case TRUTH_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateTruthMsg();
                        mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case BIZ_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateBizMsg();
                        mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                case USER_TYPE:
                    if (mMessageDao != null) {
                        msgParse.generateUserMsg();
                        mMessageDao.insertOrReplace(msgParse.mMessageItem);
                        NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 
     * @Description: 处理push消息
     * @param msgParse
     */
    private void disposePushMsg(MessagXmlParse msgParse) {
        // Handles a live pushed message. Most branches save, acknowledge and broadcast, and media
        // is acknowledged only after its download loop ends. The bell, job and truth branches
        // write without checking mMessageDao for null.
        Logger.d("msglog", "dispostPushMsg" + msgParse.mMsgType);
        switch (msgParse.mMsgType) {
            case TEXT_TYPE:
            	// bell 类型且标记为 21 的消息不显示不入库
            	if(msgParse.mEntity.getType().equals("bell") && msgParse.mEntity.getOtherMarks().equals("21")){
            		break;
            	}
                // For ppMsgType 1 messages that were received rather than sent, the sender profile
                // parsed from the XML is copied onto the Message so that the stored row carries
                // it.
                if (msgParse.ppMsgType == 1) {
                    if (msgParse.mMessageItem.getIsrecrived()) {
                        if (msgParse.nickName != null ) {
                            msgParse.mMessageItem.nikename =msgParse.nickName;
                        }
                        if (msgParse.icon != null ) {
                            msgParse.mMessageItem.icon =msgParse.icon;
                        }
                        if (msgParse.sex != null) {
                        	try {
								// A non-numeric sex value throws NumberFormatException here; it is
								// caught and the field keeps its previous value.
								msgParse.mMessageItem.sex=Integer.parseInt(msgParse.sex);
							} catch (Exception e) {
							}
                         
                        }
                        if (msgParse.boss != null) {
                        	try {
								// Boolean.parseBoolean never throws: it returns true only for
								// "true" in any letter case, so "1" or "yes" gives false.
								msgParse.mMessageItem.boss=Boolean.parseBoolean(msgParse.boss);
							} catch (Exception e) {
							}
                           
                        }
                    }
                }
                // 消息文本内容
                msgParse.saveTextMsgToDb(mMessageDao);// 插入数快库
                // Only ppMsgType 0 messages are acknowledged; types 1 and 2 are saved and
                // broadcast without an ack.
                if (msgParse.ppMsgType == 0) {// 普通消息
                    sendMessageAck(msgParse.mEntity);// 发送回执
                } else if (msgParse.ppMsgType == 1) {

                } else if (msgParse.ppMsgType == 2) {// 点赞消息
                    Logger.trace("send_praise_dynamic");
                }
                // The broadcast comes after the database write, so listeners that read the DAO
                // already see the message.
                NewNotify.getInstance().sendNotify(msgParse.mEntity);
                break;
            case IMAGE_TYPE:
                msgParse.generateImgMsg(false);
                // Flags mean ack, broadcast and save, all done by saveDownloaded once the download
                // loop ends.
                loadPicture(msgParse.mEntity, true, true, true);
                break;
            case TEXT_IMAGE_TYPE:
                // The text part is saved, acknowledged and broadcast at once; loadPicture then
                // acknowledges and broadcasts the entity again after the image is saved.
                msgParse.saveTextMsgToDb(mMessageDao);
                sendMessageAck(msgParse.mEntity);
                NewNotify.getInstance().sendNotify(msgParse.mEntity);
                msgParse.generateImgMsg(true);
                loadPicture(msgParse.mEntity, true, true, true);
                break;
            case VOICE_TYPE:
                msgParse.genereteVoiceMsg();
                loadAudio(msgParse.mEntity, true, true, true); 
                break;
            case BELL_TYPE:
                // The write, ack and broadcast run before the statistics traces, which depend only
                // on jobMessageType.
                msgParse.generateBellMsg();
                mMessageDao.insertOrReplace(msgParse.mMessageItem);
                sendMessageAck(msgParse.mEntity);
                NewNotify.getInstance().sendNotify(msgParse.mEntity);
                /************************************** 统计代码 ********************************************/
                if ("1".equals(msgParse.jobMessageType)) {// 认证失败
                    Logger.trace("im_pos_rcv_5");
                } else if ("2".equals(msgParse.jobMessageType)) {// 认证成功
                    Logger.trace("im_pos_rcv_4");
                } else if ("21".equals(msgParse.jobMessageType)) {// 新约泡消息
                    Logger.trace("im_pos_rcv_6");
                }
                /************************************** 统计代码 ********************************************/
                break;
            case JOB_TYPE:
                msgParse.generateJobMsg();
                mMessageDao.insertOrReplace(msgParse.mMessageItem);
                sendMessageAck(msgParse.mEntity);
                NewNotify.getInstance().sendNotify(msgParse.mEntity);
                /************************************** 统计代码 ********************************************/
                if ("1".equals(msgParse.jobMessageType)) {// 升级赠送消息
                    Logger.trace("im_pos_rcv_1");
                } else if ("2".equals(msgParse.jobMessageType)) {// 服务过期通知
                    Logger.trace("im_pos_rcv_2");
                } else if ("3".equals(msgParse.jobMessageType)) {// 服务明天过期通知
                    Logger.trace("im_pos_rcv_3");
                } else if ("4".equals(msgParse.jobMessageType)) {// 自动欢迎消息
                    Logger.trace("im_au_rcv");
                }
                /************************************** 统计代码 ********************************************/
                break;
            case TRUTH_TYPE:
                msgParse.generateTruthMsg();
                mMessageDao.insertOrReplace(msgParse.mMessageItem);
                sendMessageAck(msgParse.mEntity);
                NewNotify.getInstance().sendNotify(msgParse.mEntity);
                /************************************** 统计代码 ********************************************/
                if ("0".equals(msgParse.truthType)) {// 认证通知[约泡真实性调查]
                    Logger.trace("chat_truth1_rcv");
                } else if ("1".equals(msgParse.truthType)) {// 取消' 30 天内不能再次报名 '
                    Logger.trace("chat_truth2_rcv");
                }
                /************************************** 统计代码 ********************************************/
                break;
            case BIZ_TYPE:
                // Besides the normal save, ack and broadcast, the message is recorded with
                // RoseUtils and announced on INTER_ROSE_MESSAGE.
                if (mMessageDao != null) {
                    msgParse.generateBizMsg();
                    mMessageDao.insertOrReplace(msgParse.mMessageItem);
                    sendMessageAck(msgParse.mEntity);
                    NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    // 玫瑰相关推送
                    RoseUtils.getInstance().insertRoseMessage(msgParse.mMessageItem);
                    // This entity carries only the sender uid and is sent under an explicit key
                    // rather than the chat entity's key.
                    NotifyEntity roseEntity = new NotifyEntity();
                    roseEntity.setObject(msgParse.mMessageItem.getFromuid());
                    NewNotify.getInstance().sendNotify("INTER_ROSE_MESSAGE", roseEntity);

                }
                break;
            case USER_TYPE:
                if (mMessageDao != null) {
                    msgParse.generateUserMsg();
                    mMessageDao.insertOrReplace(msgParse.mMessageItem);
                    sendMessageAck(msgParse.mEntity);
                    NewNotify.getInstance().sendNotify(msgParse.mEntity);
                    // Only userType 2 has an extra action, an AGREE_ADD_MESSAGE broadcast carrying
                    // the sender uid; any exception from it is swallowed. Types 1 and 3 only get
                    // the common save, ack and broadcast.
                    if ("1".equals(msgParse.userType)) {// 邀请玩玩

                    } else if ("2".equals(msgParse.userType)) {// 一方用户主动同意添加
                        try {
                            // 发送通知弹出dialog
                            NotifyEntity addUserEntity = new NotifyEntity();
                            addUserEntity.setObject(msgParse.mMessageItem.getFromuid());
                            NewNotify.getInstance().sendNotify("AGREE_ADD_MESSAGE", addUserEntity);
                        } catch (Exception e) {
                        }
                    } else if ("3".equals(msgParse.userType)) {// 被三方用户添加

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 
     * @Description: 发送消息回执
     * @param entity
     */
    private void sendMessageAck(NotifyEntity entity) {
        // The ack swaps the message direction: a message from uid 42 to uid 7 produces an ack from
        // 7 to 42, carrying the msgid and the sender's source type. An entity with no object is
        // skipped.
        Message msgAck = (Message) entity.getObject();
        if (msgAck != null) {
            try {
                CMsgAckContent ack = CMsgAckContent.newBuilder().setAckMsgid(msgAck.getMsgid())
                        .setFromUid(msgAck.getTouid()).setToUid(msgAck.getFromuid())
                        .setToSourceType(msgAck.getFrmosourcetype()).build();
                // tmp_notify messages are acknowledged with the flag set to true and all others
                // with false; a null subcmd throws inside the try and is only logged.
                if (entity.getSubcmd().equals("tmp_notify")) {
                    IMLogicManager.getInstance().messageLogic.sendMessageAck(ack, true);
                } else {
                    IMLogicManager.getInstance().messageLogic.sendMessageAck(ack, false);
                }
            } catch (Exception e) {
                Log.e(mTag, "send ack failed !", e);
            }
        }
    }

    /**
     * 
     * @Description: 语音消息下载
     * @param entity
     * @param isReplyAck 是否主动回执
     * @param sendNoti 是否发送通知
     * @param isSaveToMsgDb 是否保存到消息dao
     */
    private void loadAudio(final NotifyEntity entity, final boolean isReplyAck,
            final boolean sendNoti, final boolean isSaveToMsgDb) {
        // Returns without saving, acking or broadcasting when the DAO has been cleared. Without an
        // SD card the text is replaced by a notice, the type is set to 1, and save, ack and
        // broadcast run at once in that order.
        Logger.d(mTag, "开始下载音频");
        if (mMessageDao == null) {
            return;
        }
        final Message message = (Message) entity.getObject();
        
        if (!AndroidUtil.isSdcardReady()) {
            message.setText("没有SD卡，无法加载语音！");
            message.setType(1);
            if (isSaveToMsgDb) {
                mMessageDao.insertOrReplace(message);
            }
            if (isReplyAck) {
                sendMessageAck(entity);
            }
            if (sendNoti) {
                NewNotify.getInstance().sendNotify(entity);
            }
            return;
        }
        // The file name comes from the md5, so two messages with the same md5 download into the
        // same file, and a later download overwrites it.
        final String filePath = Config.getDir(Config.DIR_AUDIO) + File.separator + message.getMd5() + ".amr";

        // This nested task also uses the serial executor, so when the caller is itself an
        // execute() task the download starts only after that task has returned.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // At most three attempts; the first success stores the local path and stops the
                // loop.
                for (int i = 0; i < 3; i++) {// 最多只下载3次
                    Logger.d(mTag, "下载音频第" + String.valueOf(i + 1) + "次");
                    if (doLoadAudio(message.getTouid(), message.getMd5(), filePath)) {
                        Logger.d(mTag, "音频下载成功");
                        message.setPath(filePath);
                        break;// 下载成功就不继续下载了
                    }
                }
                // A message whose download failed three times is still saved, acknowledged and
                // notified, without a path.
                saveDownloaded(entity, isReplyAck, sendNoti, isSaveToMsgDb);
                return null;
            }
        };
        task.execute();
    }

    /** Saves, acknowledges and notifies a voice or picture message once its download loop has ended. */
    private void saveDownloaded(NotifyEntity entity, boolean isReplyAck, boolean sendNoti, boolean isSaveToMsgDb) {
        // Any exception stops the remaining steps: if the insert throws, for example because the
        // DAO was cleared during the download, no ack or broadcast follows and only the msgid is
        // logged.
        Message message = (Message) entity.getObject();
        try {
            Logger.d(mTag, "保存好友消息");
            if (isSaveToMsgDb) {
                mMessageDao.insertOrReplace(message);
            }
            if (isReplyAck) {
                sendMessageAck(entity);
            }
            if (sendNoti) {
                NewNotify.getInstance().sendNotify(entity);
            }
        } catch (Exception e) {
            Logger.e(mTag, "message is exist msgid：" + message.getMsgid()
                    + "\n" + e.getMessage());
        }
    }

    /**
     * 
     * @Description: 开始下载音频
     * @param toUid
     * @param md5
     * @param filePath
     * @return
     */
    private boolean doLoadAudio(final long toUid, final String md5, final String filePath) {
        // POSTs a form body such as did=7&dtp=1&vtp=1&md5=ab for toUid 7 and md5 ab, and streams a
        // 200 response into the file in 1 KB chunks. Any other status or any exception returns
        // false, which lets loadAudio try again.
        HttpURLConnection connnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File audioFile = new File(filePath);
            // The file and its parent folders are created before the request, so a failed attempt
            // can leave an empty file at the path.
            FileUtil.createNewFileAndParentDir(audioFile);
            URL url = new URL("http://media.example/voicedownload");
            connnection = (HttpURLConnection) url.openConnection();
            connnection.setRequestMethod("POST");
            connnection.setDoOutput(true);
            StringBuilder params = new StringBuilder();
            params.append("did").append("=").append(toUid).append("&");
            params.append("dtp").append("=").append(1).append("&");
            params.append("vtp").append("=").append(1).append("&");
            params.append("md5").append("=").append(md5);
            byte[] bypes = params.toString().getBytes();
            connnection.getOutputStream().write(bypes);

            // A status other than 200 skips the copy and falls through to return false.
            if (connnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connnection.getInputStream();
                fileOutputStream = new FileOutputStream(audioFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            }
        } catch (Exception e) {
            Logger.e(mTag, "下载音频异常：", e);
        } finally {
            // Runs on every path, so the streams are closed and the connection released whether
            // the attempt succeeded, failed or threw.
            FileUtil.close(fileOutputStream);
            FileUtil.close(inputStream);
            if (connnection != null) {
                connnection.disconnect();
            }
        }
        return false;
    }

    /**
     * 
     * @Description: 图片消息下载
     * @param entity
     * @param isReplyAck 是否主动回执
     * @param sendNotif 是否发送通知
     * @param isSaveToMsgDb 是否保存到消息dao
     */
    private void loadPicture(final NotifyEntity entity, final boolean isReplyAck,
            final boolean sendNotif, final boolean isSaveToMsgDb) {
        // Same flow as loadAudio, except that on the missing-SD-card path the broadcast is sent
        // before the save and the ack.
        Logger.d(mTag, "开始下载图片");
        if (mMessageDao == null) {
            return;
        }
        final Message message = (Message) entity.getObject();
        if (!AndroidUtil.isSdcardReady()) {
            message.setText("没有SD卡，无法加载图片！");
            message.setType(1);
            if (sendNotif) {
                NewNotify.getInstance().sendNotify(entity);
            }
            if (isSaveToMsgDb) {
                mMessageDao.insertOrReplace(message);
            }
            if (isReplyAck) {
                sendMessageAck(entity);
            }
            return;
        }
        // As with audio, the file name is the md5, with a .jpg extension, in the image folder.
        final String filePath = Config.getDir(Config.DIR_IMAGE) + File.separator + message.getMd5() + ".jpg";

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < 3; i++) {// 最多只下载3次
                    Logger.d(mTag, "下载图片第" + String.valueOf(i + 1) + "次");
                    // Each attempt recreates the file and posts again; the path is set only on
                    // success.
                    if (doLoadPicture(message.getTouid(), message.getMd5(), filePath)) {
                        Logger.d(mTag, "图片下载成功");
                        message.setPath(filePath);
                        break;// 下载成功就不继续下载了
                    }
                }
                // A message whose download failed three times is still saved, acknowledged and
                // notified, without a path.
                saveDownloaded(entity, isReplyAck, sendNotif, isSaveToMsgDb);
                return null;
            }
        };
        task.execute();
    }

    /**
     * 
     * @Description: 下载图片
     * @param toUid
     * @param md5
     * @param filePath
     * @return
     */
    private boolean doLoadPicture(final long toUid, final String md5, final String filePath) {
        // Same as doLoadAudio but without the vtp field, for example did=7&dtp=1&md5=ab.
        HttpURLConnection connnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File imageFile = new File(filePath);
            FileUtil.createNewFileAndParentDir(imageFile);
            URL url = new URL("http://media.example/download");
            connnection = (HttpURLConnection) url.openConnection();
            connnection.setRequestMethod("POST");
            connnection.setDoOutput(true);
            StringBuilder params = new StringBuilder();
            params.append("did").append("=").append(toUid).append("&");
            params.append("dtp").append("=").append(1).append("&");
            params.append("md5").append("=").append(md5);
            byte[] bypes = params.toString().getBytes();
            connnection.getOutputStream().write(bypes);
            if (connnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connnection.getInputStream();
                fileOutputStream = new FileOutputStream(imageFile);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            }
        } catch (Exception e) {
            Logger.e(mTag, "下载图片异常：", e);
        } finally {
            FileUtil.close(fileOutputStream);
            FileUtil.close(inputStream);
            if (connnection != null) {
                connnection.disconnect();
            }
        }
        return false;
    }

    /**
     * 
     * @Description: 保存系统消息
     * @param entity
     */
    private void saveSystemMessage(NotifyEntity entity) {
        // Parses the push body with DOM, reading the tid and type attributes of the first msg
        // element and its direct title, pic, body and url children, then builds the HTML,
        // broadcasts, stores, shows an Android notification and refreshes the SYSTEM_MESSAGE
        // badge. A failure before the broadcast stores nothing.
        Logger.d(mTag, "保存系统消息");
        CPushMsgPBContent content = ((CPushMsgPBContent) entity.getObject());
        try {
            SystemMsg systemMsg = new SystemMsg();
            systemMsg.setMsgid(content.getMsgid());
            // Seconds to milliseconds, for example 1500 becomes 1500000.
            systemMsg.setTime(content.getTime() * 1000L);
            systemMsg.setContent(content.getMsgData());
            // New system messages start with an unread count of 1, which the badge check reads.
            systemMsg.setUnread(1);
            String xmlString = systemMsg.getContent();
            Logger.d(mTag, "msglog sysMsg: " + xmlString);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // DOM解析XML文档常规写法
            ByteArrayInputStream bytes = new ByteArrayInputStream(xmlString.getBytes());
            Document doc = builder.parse(bytes);
            NodeList nList = doc.getElementsByTagName("msg");
            // With no msg element, item(0) returns null and the next line throws; the exception is
            // logged and nothing is saved.
            Element msg = (Element) nList.item(0);
            NodeList msgNodeList = msg.getChildNodes();
            systemMsg.setTid(msg.getAttribute("tid"));
            // DOM getAttribute returns an empty string for a missing attribute, so a msg without
            // type makes Integer.valueOf throw and the message is dropped.
            systemMsg.setType(Integer.valueOf(msg.getAttribute("type")));
            // Only direct children of msg are read; whitespace text nodes and deeper elements are
            // skipped. Title keeps its surrounding whitespace while the other three fields are
            // trimmed.
            for (int i = 0; i < msgNodeList.getLength(); i++) {
                Node node = msgNodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    if (node.getNodeName().equals("title")) {
                        systemMsg.setTitle(node.getTextContent());
                    } else if (node.getNodeName().equals("pic")) {
                        systemMsg.setReserve1(node.getTextContent().trim());
                    } else if (node.getNodeName().equals("body")) {
                        systemMsg.setReserve2(node.getTextContent().trim());
                    } else if (node.getNodeName().equals("url")) {
                        systemMsg.setReserve3(node.getTextContent().trim());
                    }
                }
            }
            systemMsg.setHtmlmsg(handSysMsgConent(systemMsg));
            entity.setOtherMarks(systemMsg.getTid());
            entity.setObject(systemMsg);
            // Listeners are notified before the insert, so if the insert throws they have seen a
            // message that was never stored.
            NewNotify.getInstance().sendNotify(entity);
            mSystemMsgDao.insert(systemMsg);
            // The type read from the XML also decides which screen the Android notification opens.
            sendNotification("有新的系统消息到来", "有新的系统消息到来",systemMsg.getType());
            CornerNumberObeserver.checkNumberWatcherByType("SYSTEM_MESSAGE");
        } catch (Exception e) {
            Logger.e(mTag, "储存系统消息异常：", e);
        }
    }


    
    /**
     * Wraps a target Intent inside the extra named intent for NotificationUtil. Type 2 opens the
     * dynamic conversation list, type 3 opens the helper screen, and any other value opens the
     * system message screen; from_message_click is set for all targets except type 3.
     */
    private void sendNotification(String contentString, String tickerString, int type) {
        // 通知
        Intent intent = new Intent();
        intent.putExtra("content_text", contentString);
        intent.putExtra("ticker", tickerString);
        Intent target = new Intent();
        if (type == 2) {
            target.setClass(App.getApp().getApplicationContext(), ConversationListDynamicActivity.class);
            target.putExtra("from_message_click", true);
        } else if (type == 3) {
            target.setClass(App.getApp().getApplicationContext(), PeiHelperActivity.class);
        }else {
            target.setClass(App.getApp().getApplicationContext(), SystemMessageActivity.class);
            target.putExtra("from_message_click", true);
        }
        intent.putExtra("intent", target);
        NotificationUtil.getInstance(App.getApp().getApplicationContext()).showNotification(intent);
    }

    /**
     * 
     * @Description: 个人消息转化
     * @param entity
     */
    private boolean savePersonalMessage(NotifyEntity entity) {
        // Scans the pull events only until the first msg start tag and keeps its tid; a document
        // with no msg tag, or a msg without tid, leaves tid empty or null, so the method returns
        // false.
        CPushMsgPBContent content = ((CPushMsgPBContent) entity.getObject());
        try {
            String msgXMLStr = content.getMsgData();
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = xmlPullParserFactory.newPullParser();
            // The bytes come from the platform default charset while the parser is told utf-8; the
            // two match only when the default is UTF-8.
            pullParser.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            String tid = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 只取第一个msg标签的tid
                if (eventType == XmlPullParser.START_TAG && pullParser.getName().equals("msg")) {
                    tid = pullParser.getAttributeValue("", "tid");
                    break;
                }
                eventType = pullParser.next();
            }
            // On success the tid lands in otherMarks, where dispose compares it with PERSON_TYPE.
            if (!StringUtils.isNullOrEmpty(tid)) {
                entity.setOtherMarks(tid);
                return true;
            }
        } catch (XmlPullParserException e) {
            Logger.e(mTag, "保存个人消息异常：", e);
        } catch (IOException e) {
            Logger.e(mTag, "保存个人消息异常：", e);
        }
        return false;
    }

    /**
     * 
     * @Description: 处理系统消息文本
     * @param message
     * @return
     */
    private String handSysMsgConent(SystemMsg message) throws Exception {
        // Loads the bangbang.html asset and fills its placeholders from the message. Any I/O error
        // propagates, and both callers catch it, so the message is not saved.
        AssetManager am = App.getApp().getAssets();
        InputStream is = am.open("bangbang.html");
        String bangbangHtml = InputStreamUtils.InputStreamTOString(is);
        String sysMsgImgsrc = message.getReserve1();
        // When there is no picture the width placeholder gets width:00%; any non-empty picture
        // gives width:100%.
        String sysMsgImgsrcWidh = "width:00%";
        if (!TextUtils.isEmpty(sysMsgImgsrc)) {
            sysMsgImgsrcWidh = "width:100%";
        }
        String sysMsgDetailUrl = message.getReserve3();
        // With no detail url, the link text is removed from the template before the placeholders
        // are filled.
        if (StringUtils.isNullOrEmpty(sysMsgDetailUrl)) {
            bangbangHtml = StringUtils.replace(bangbangHtml, "查看详情>>", "");
        }
        // A null or empty body is replaced by an empty string before the replacement.
        if (TextUtils.isEmpty(message.getReserve2())) {
            message.setReserve2("");
        }
        String msgTime = DateUtil.getFormatTime(message.getTime(), "yyyy-MM-dd HH:mm");
        // The two arrays pair up by index: [sysMsgTitle] with the title, [sysMsgTime] with the
        // time formatted as yyyy-MM-dd HH:mm, and so on to [sysMsgDetailUrl] with the url.
        String bangbangHtmlNew = StringUtils.replaceEach(bangbangHtml, new String[] {
                "[sysMsgTitle]", "[sysMsgTime]", "[sysMsgImgsrc]", "[sysMsgImgsrcWidh]",
                "[sysMsgContent]", "[sysMsgDetailUrl]"}, new String[] { message.getTitle(),
                msgTime, message.getReserve1(), sysMsgImgsrcWidh, message.getReserve2(),
                sysMsgDetailUrl });

        Logger.d(mTag, "msglog handSysMsgConent - new -" + bangbangHtmlNew);
        return bangbangHtmlNew;
    }
    
    /**
     * 
     * @Description:处理个人消息返回跳转通知类型（单独通知UI数据的发送自己写进来）
     * @param entity
     */
    private NotifyEntity handleSysPersonMsg(NotifyEntity entity) {
        // Builds a SystemMsg from a personal push whose tid matched PERSON_TYPE, stores it, shows
        // an Android notification and returns the entity with the SystemMsg as its object, ready
        // for dispose to broadcast. Any failure returns null instead of the entity.
        CPushMsgPBContent content = ((CPushMsgPBContent) entity.getObject());
        try {
            SystemMsg systemMsg = new SystemMsg();
            systemMsg.setMsgid(content.getMsgid());
            systemMsg.setTime(content.getTime() * 1000L);
            systemMsg.setContent(content.getMsgData());
            systemMsg.setUnread(1);
            String msgXMLStr = systemMsg.getContent();
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = xmlPullParserFactory.newPullParser();
            pullParser.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = pullParser.getName();
                        if (tagName.equals("msg")) {
                            systemMsg.setTid(pullParser.getAttributeValue("", "tid"));
                            sysMsgType = pullParser.getAttributeValue("", "type");
                            // A msg tag without a type attribute gives null here, and
                            // Integer.valueOf(null) throws NumberFormatException, which drops the
                            // whole message.
                            systemMsg.setType(Integer.valueOf(sysMsgType));
 
                        }
                        // Checked on every start tag, including msg itself. nextText reads the
                        // element's text and moves the parser to its end tag, so the following
                        // next() continues after that element.
                        if ("1".equals(sysMsgType)) {
                            if (tagName.equals("title")) {
                                systemMsg.setTitle(pullParser.nextText());
                            } else if (tagName.equals("pic")) {
                                systemMsg.setReserve1(pullParser.nextText());
                            } else if (tagName.equals("url")) {
                                systemMsg.setReserve3(pullParser.nextText());
                            } else if (tagName.equals("body")) {
                                systemMsg.setReserve2(pullParser.nextText());
                            }
                        } else if ("2".equals(sysMsgType)) {
                            if (tagName.equals("uid")) {
                                String uid = pullParser.nextText();
                                systemMsg.setReserve1(uid);
                            } else if (tagName.equals("dynamicId")) {
                                String dynamicId = pullParser.nextText();
                                systemMsg.setReserve2(dynamicId);
                            } else if (tagName.equals("name")) {
                                String username = pullParser.nextText();
                                systemMsg.setReserve3(username);
                            } else if (tagName.equals("publishDate")) {
                                String publishDate = pullParser.nextText();
                                systemMsg.setReserve4(publishDate);
                            } else if (tagName.equals("imageUrl")) {
                                String imageUrl = pullParser.nextText();
                                systemMsg.setReserve5(imageUrl);
                            }
                        }else if ("3".equals(sysMsgType)) {
                            if (tagName.equals("title")) {
                                systemMsg.setTitle(pullParser.nextText());
                            } else if (tagName.equals("pic")) {
                                systemMsg.setReserve1(pullParser.nextText());
                            } else if (tagName.equals("url")) {
                                systemMsg.setReserve3(pullParser.nextText());
                            } else if (tagName.equals("body")) {
                                systemMsg.setReserve2(pullParser.nextText());
                            }else if (tagName.equals("isShare")) {
                                systemMsg.setReserve4(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
            // The HTML is built for every type from title and reserve1 to reserve3, whatever those
            // hold for that type.
            systemMsg.setHtmlmsg(handSysMsgConent(systemMsg));
            entity.setObject(systemMsg);
            entity.setOtherMarks(systemMsg.getTid());
            // Stored before the Android notification; unlike saveSystemMessage, the badge is not
            // refreshed, and the broadcast is left to dispose.
            mSystemMsgDao.insert(systemMsg);
            if (systemMsg.getType() == 1) {
                // Text for the notification by type: type 2 uses the stored name, so a name N
                // gives "N发表了新的动态，快来点赞！"; types 1 and 3 use the title, and any other type falls
                // back to the type 1 wording.
                sendNotification("系统消息", systemMsg.getTitle(), systemMsg.getType());
            }else if (systemMsg.getType() == 2) {
                sendNotification("新动态", systemMsg.getReserve3()+ "发表了新的动态，快来点赞！", systemMsg.getType());
            }else if (systemMsg.getType() == 3) {
                sendNotification(systemMsg.getTitle(), systemMsg.getTitle(), systemMsg.getType());
            }else {
                sendNotification("系统消息", systemMsg.getTitle(), systemMsg.getType());
            }
        } catch (Exception e) {
            Logger.e(mTag, "保存个人消息异常：", e);
            entity = null;
        }
        return entity;
    }
    
    
    /***************************************************** 处理从服务器拉取的离线消息 **************************************************/

    /**
     * @Description: 处理从服务器拉去离线消息
     * @param cmd 通知类型
     * @param subcmd 子类型
     * @param msg 具体内容
     */
    public <T extends Object> void disPosePullMsg(final String cmd, final String subcmd, final T msg) {
        // Dispatches pulled data on a background task by subcmd: get_online_msg_new treats msg as
        // a list of Message, last_contacts treats it as a list of ContactInfo, and any other
        // subcmd does nothing.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                if ("get_online_msg_new".equals(subcmd)) {
                    // 批量对话消息
                    batchParseMsg(cmd, subcmd, (ArrayList<Message>) msg);
                }
                if ("last_contacts".equals(subcmd)) {
                    // 最近联系人
                    List<ContactInfo> contactInfos = (List<ContactInfo>) msg;// 上次最后联系人
                    for (ContactInfo contactInfo : contactInfos) {
                        NotifyEntity entity = new NotifyEntity(cmd, subcmd);
                        Message msgItem = new Message();
                        // Sets the direction from the logged-in uid. With own uid 7 and contact
                        // uid 42, mFromUid 7 gives an outgoing message from 7 to 42, and mFromUid
                        // 42 gives a received message from 42 to 7; any other mFromUid leaves both
                        // uids at their defaults.
                        if (contactInfo.mFromUid == User.getInstance().getUid()) {
                            msgItem.setFromuid(User.getInstance().getUid());
                            msgItem.setTouid(contactInfo.mUid);
                            msgItem.setIsrecrived(false);
                        } else if (contactInfo.mFromUid == contactInfo.mUid) {
                            msgItem.setFromuid(contactInfo.mUid);
                            msgItem.setTouid(User.getInstance().getUid());
                            msgItem.setIsrecrived(true);
                        }

                        // The contact timestamp is in seconds, for example 1500 becomes 1500000
                        // ms.
                        msgItem.setTime(contactInfo.mMsgTimestamp*1000L);
                        msgItem.setMsgid(contactInfo.mMsgId);
                        msgItem.setFromName(contactInfo.mAccount);
                        msgItem.setContent(contactInfo.mMsgContent);
                        // Contacts with no message text are skipped and get no stored row.
                        if (StringUtils.isNotBlank(contactInfo.mMsgContent)
                                && StringUtils.isNotEmpty(contactInfo.mMsgContent)) {
                            Logger.d(mTag, "last_chat_content" + contactInfo.mMsgContent);
                            msgItem.setContent(contactInfo.mMsgContent);
                            handPullChatUserMsg(entity, new ByteArrayInputStream(contactInfo.mMsgContent.getBytes()), msgItem);
                        }
                    }
                    // A single conversation update is broadcast after the loop, even when the list
                    // is empty.
                    NotifyEntity updateUiEntity = new NotifyEntity(cmd, subcmd);
                    updateUiEntity.setKey("NOTIFY_CONVERSATION_UPDATE");
                    NewNotify.getInstance().sendNotify("NOTIFY_CONVERSATION_UPDATE", updateUiEntity);
                }
				return null;
			}
        };
        task.execute();
    }
    /**
     * Each message with non-blank content is parsed from its own content string; the Message
     * itself is reused as the base item.
     */
    private void batchParseMsg(final String cmd, final String subcmd, ArrayList<Message> chatMsgs) {
        if (chatMsgs != null && chatMsgs.size() > 0) {
            for (Message msg : chatMsgs) {
                NotifyEntity entity = new NotifyEntity(cmd, subcmd);
                String content = msg.getContent();
                if (StringUtils.isNotBlank(content) && StringUtils.isNotEmpty(content)) {
                    handePullChatMsg(entity,
                            new ByteArrayInputStream(content.getBytes()), msg);
                }
            }
        }
        // Sent once per batch, even for a null or empty list, so listeners can refresh after
        // per-message broadcasts were skipped.
        NewNotify.getInstance().sendNotify(new NotifyEntity(cmd, subcmd));
            
    }
 
    /**
     * Same per-contact flow as the last_contacts branch, with no subcmd check, but it also copies
     * the profile fields from ContactInfo onto each Message before parsing.
     */
    public <T extends Object> void disPosePullMsgForHttp(final String cmd, final String subcmd, final T msg) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
 
            @Override
            protected Void doInBackground(Void... params) {
                List<ContactInfo> contactInfos = (List<ContactInfo>) msg;// 最后详细通知类型
                for (ContactInfo contactInfo : contactInfos) {
                    NotifyEntity entity = new NotifyEntity(cmd, subcmd);
                    Message msgItem = new Message();
                    if (contactInfo.mFromUid == User.getInstance().getUid()) {
                        msgItem.setFromuid(User.getInstance().getUid());
                        msgItem.setTouid(contactInfo.mUid);
                        msgItem.setIsrecrived(false);
                    } else if (contactInfo.mFromUid == contactInfo.mUid) {
                        msgItem.setFromuid(contactInfo.mUid);
                        msgItem.setTouid(User.getInstance().getUid());
                        msgItem.setIsrecrived(true);
                    }
 
                    msgItem.setTime(contactInfo.mMsgTimestamp*1000L);
                    msgItem.setMsgid(contactInfo.mMsgId);
                    msgItem.setFromName(contactInfo.mAccount);
                    msgItem.setContent(contactInfo.mMsgContent);
                    // These profile fields are set before parsing, so the parsed item and the
                    // stored row carry them.
                    msgItem.friend=contactInfo.friend;
                    msgItem.boss=contactInfo.boss;
                    msgItem.icon=contactInfo.icon;
                    msgItem.sex=contactInfo.sex;
                    msgItem.nikename=contactInfo.mNickName;
                    msgItem.hasFlower=contactInfo.hasFlower;
                    if (StringUtils.isNotBlank(contactInfo.mMsgContent)
                            && StringUtils.isNotEmpty(contactInfo.mMsgContent)) {
                        Logger.d(mTag, "last_chat_content" + contactInfo.mMsgContent);
                        msgItem.setContent(contactInfo.mMsgContent);
                        handPullChatUserMsg(entity, new ByteArrayInputStream(contactInfo.mMsgContent.getBytes()), msgItem);
                    }
                }
                NotifyEntity updateUiEntity = new NotifyEntity(cmd, subcmd);
                updateUiEntity.setKey("NOTIFY_CONVERSATION_UPDATE");
                NewNotify.getInstance().sendNotify("NOTIFY_CONVERSATION_UPDATE", updateUiEntity);
				return null;
            }
            
        };
        // Runs on the thread pool executor instead of the serial one, so it can run alongside
        // queued dispose and pull tasks rather than waiting behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
