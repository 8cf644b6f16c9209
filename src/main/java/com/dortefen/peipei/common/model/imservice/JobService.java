/*
 * Listens for pushes with command msg, subcommand push_notify, type 2 and mark 004, and turns
 * circle-comment pushes into a per-user unread counter plus an in-app notify. notifyCallback
 * filters the entity and scans the pushed XML for a dataType element. When that element is
 * zpstatescomment, it passes the whole XML to newCommentNotify, which parses it again through
 * xmlToJobStateVO before bumping the count. startService registers and closeService unregisters
 * with NewNotify; destroy then drops the singleton, so the next getInstance builds a fresh object.
 */
package com.dortefen.peipei.common.model.imservice;

import com.belnotec.protocol.Msg;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.job.model.BossStateCommentVo;
import com.dortefen.peipei.job.model.BossStateVo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class JobService extends IMBaseService implements INotify {
    /**
     * 申请签当工作通知
     */
    private final static String APPLY_JOB_TID = "003";
    /**
     * 通用通知的TID
     */
    private final static String COMMON_TID = "004";
    /**
     * 圈子评论
     */
    public static final String CIRCLE_NEW_COMMENT = "zpstatescomment";
    /**
     * 圈子状态数据
     */
    public static final String CIRCLE_NEW_STATES = "zpstates";
    private static JobService instance;
    /**
     * 圈子中群成员和邀请码通知
     */
    private static final String NEW_SYS_NOTIFY_TID = "201";
    /**
     * 最新评论和赞的通知，更新底部圈子的小红点用
     */
    public static final String CIRCLE_NEW_GOOD_AND_COMMENT_NOTIFY = "circle_new_good_and_comment_notify";
    private SharedPreferencesUtil spUtil;

    /**
     * Registers under the same four keys that closeService passes to removeNotify and that
     * notifyCallback checks again.
     */
    public void startService() {
        // 通用tid注册
        NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(2), COMMON_TID, this);
    }

    public static JobService getInstance() {
        if (instance == null) {
            instance = new JobService();
        }
        return instance;
    }

    @Override
    protected void destroy() {
        // Clearing instance lets getInstance create a new service after a close; this object keeps
        // no DAO manager afterwards.
        mUserDaoMgr = null;
        instance = null;
    }

    @Override
    public void closeService() {
        // 通用tid解注册
        NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(2), COMMON_TID, this);
        destroy();
    }

    @Override
    public void notifyCallback(NotifyEntity notifyEntity) {
        // A push is dropped unless it carries a CPushMsgPBContent and matches the registered
        // command, subcommand and type. Marks 003 and 201 are accepted but do nothing.
        if (notifyEntity == null || notifyEntity.getObject() == null)
            return;
        if (!(notifyEntity.getObject() instanceof Msg.CPushMsgPBContent))
            return;
        if (!(notifyEntity.getCmd().equals("msg") && notifyEntity.getSubcmd().equals("push_notify") && notifyEntity
                .getType().equals(String.valueOf(2))))
            return;

        Msg.CPushMsgPBContent pushMsgPBContent = (Msg.CPushMsgPBContent) notifyEntity.getObject();

        String msgXMLStr = "";
        if (notifyEntity.getOtherMarks().equals(APPLY_JOB_TID)) {
        } else if (notifyEntity.getOtherMarks().equals(COMMON_TID)) {
            try {
                // 解析xml

                msgXMLStr = pushMsgPBContent.getMsgData();
                Logger.d(mTag, "收到招聘业务线通知：" + msgXMLStr);
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        // nextText moves the parser to the end tag of dataType, and the loop keeps
                        // scanning. Each zpstatescomment dataType in one push therefore triggers
                        // its own count increment.
                        if ("dataType".equals(tag)) {
                            String dataType = parser.nextText();
                            Logger.d("msicRecy", dataType + "msicRecy");
                            if (dataType.equals(CIRCLE_NEW_COMMENT)) {
                                newCommentNotify(msgXMLStr);
                            }
                        }
                    }
                    eventType = parser.next();
                    Logger.d(JobService.class.getSimpleName(), "xml解析完毕");
                }
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (notifyEntity.getOtherMarks().equals(NEW_SYS_NOTIFY_TID)) {
        }
    }

    private void newCommentNotify(String msgXMLStr) {
        // Non-null even when the XML has none of the known tags, so any well-formed comment push
        // raises the count. It is null only for empty input or a parse or number error.
        BossStateVo stateVo = xmlToJobStateVO(msgXMLStr, CIRCLE_NEW_COMMENT);
        if (stateVo != null) {
            spUtil = SharedPreferencesUtil.getInstance(App.getApp());
            // The counter key ends with the user id, which keeps a separate count per account; a
            // stored 2 becomes 3.
            int commentNum = spUtil.getInt(SharedPreferencesUtil.CIRCLE_UNREAD_COMMENT_NUM + User.getInstance().getUid());
            commentNum++;
            spUtil.setInt((SharedPreferencesUtil.CIRCLE_UNREAD_COMMENT_NUM + User.getInstance().getUid()), commentNum);

            NotifyEntity entity = new NotifyEntity();
            entity.setKey(CIRCLE_NEW_GOOD_AND_COMMENT_NOTIFY);
            // Each push sends the fixed value 1, not the new total.
            entity.setObject(1);
            NewNotify.getInstance().sendNotify(CIRCLE_NEW_GOOD_AND_COMMENT_NOTIFY, entity);
        }

    }

    private BossStateVo xmlToJobStateVO(String msgXMLStr, String dataType) {
        BossStateVo bossPushVoInfo = null;
        // Null or empty input returns null before any parser is built.
        if (StringUtils.isNullOrEmpty(msgXMLStr)) {
            return null;
        }
        Logger.trace(mTag, "圈子通知" + msgXMLStr);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
            bossPushVoInfo = new BossStateVo();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // Each matched tag's text is read with nextText. For example,
                        // <sortid>12</sortid> sets sortid to 12, while a non-numeric sortid or uid
                        // throws and makes the method return null.
                        if (tag.equals("stateid")) {
                            bossPushVoInfo.stateid = parser.nextText();
                        }
                        if (tag.equals("sortid")) {
                            bossPushVoInfo.sortid = Long.parseLong(parser.nextText());
                        }
                        if (tag.equals("name")) {
                            bossPushVoInfo.name = parser.nextText();
                        }
                        if (tag.equals("uid")) {
                            bossPushVoInfo.ruserid = Long.parseLong(parser.nextText());
                        }
                        // Every content tag replaces the comment list with a new one-entry list,
                        // so only the last content is kept as its subcomment.
                        if (tag.equals("content") && dataType.equals(CIRCLE_NEW_COMMENT)) {
                            BossStateCommentVo comment = new BossStateCommentVo();
                            comment.subcomment = parser.nextText();
                            bossPushVoInfo.comment = new ArrayList<BossStateCommentVo>();
                            bossPushVoInfo.comment.add(comment);
                        }
                        if (tag.equals("content") && dataType.equals(CIRCLE_NEW_STATES)) {
                            bossPushVoInfo.content = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the partly filled object.
            return null;
        }
        return bossPushVoInfo;

    }

}
