/*
 * Stores and reads RoseMessage rows through the greenDAO RoseMessageDao, fetched from IMUserDaoMgr
 * on each call. One instance is created lazily through a holder class. Each method skips the table
 * when that DAO is null. insertRoseMessage turns a chat Message whose reserve1 field holds a JSON
 * string map into a stored unread RoseMessage. FloatService's CheckTask uses deleteRoseMessageById
 * and getLastRoseMessage to drop a shown row and fetch the next one.
 */
package com.dortefen.peipei.common.floatview;

import com.google.gson.reflect.TypeToken;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.model.orm.RoseMessage;
import com.dortefen.peipei.common.model.orm.RoseMessageDao;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.StringUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.Map;

/**
 * RoseMessage数据库操作工具
 * 
 */
public class RoseUtils {

	private RoseUtils() {

	}

	/**
	 * The JVM creates INSTANCE on the first getInstance call, and class initialization runs only
	 * once even across threads.
	 */
	private static class InstanceHolder {
		private static final RoseUtils INSTANCE = new RoseUtils();
	}

	public static RoseUtils getInstance() {

		return InstanceHolder.INSTANCE;
	}

	/**
	 * 删除此用户相关的RoseMessage数据
	 * 
	 * @param fromUid
	 *            long
	 */
	public void deleteRoseMessageByUid(long fromUid) {

		RoseMessageDao dao = IMUserDaoMgr.getInstance().getRoseMessageDao();
		if (dao != null) {
			QueryBuilder<RoseMessage> qb = dao.queryBuilder();
			DeleteQuery<RoseMessage> bd = qb.where(RoseMessageDao.Properties.Fromuid.eq(fromUid))
					.buildDelete();
			// Runs the delete as SQL and leaves any entities already loaded into the DAO's
			// identity scope in memory.
			bd.executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * 拿到该用户下的RoseMessageList
	 */
	public List<RoseMessage> queryRoseMessageByUid(long fromUid) {

		// Null when the DAO is missing; otherwise a list, which is empty if no row matches.
		List<RoseMessage> results = null;
		RoseMessageDao dao = IMUserDaoMgr.getInstance().getRoseMessageDao();
		if (dao != null) {
			QueryBuilder<RoseMessage> qb = dao.queryBuilder();
			qb.where(RoseMessageDao.Properties.Fromuid.eq(fromUid));
			results = qb.list();
		}
		return results;
	}
	
  /**
   * 删除某个Message数据
   * 
   * @param msgid
   *          long
   */
  public void deleteRoseMessageById(long msgid) {

    RoseMessageDao dao = IMUserDaoMgr.getInstance().getRoseMessageDao();
    if (dao != null) {
      QueryBuilder<RoseMessage> qb = dao.queryBuilder();
      // Matches on msgid alone, so a 0 id from a close with no message deletes only rows whose
      // msgid is 0.
      DeleteQuery<RoseMessage> bd = qb.where(RoseMessageDao.Properties.Msgid.eq(msgid))
          .buildDelete();
      bd.executeDeleteWithoutDetachingEntities();
    }
  }

	/**
	 * 库中最后的RoseMessage
	 */
	public RoseMessage getLastRoseMessage() {

		RoseMessageDao dao = IMUserDaoMgr.getInstance().getRoseMessageDao();
		if (dao != null) {
			QueryBuilder<RoseMessage> qb = dao.queryBuilder();
			// Newest time first; the whole table is loaded and only the first row is returned, or
			// null when it is empty.
			qb.orderDesc(RoseMessageDao.Properties.Time);
			List<RoseMessage> list = qb.list();
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		}
		return null;
	}

	/**
	 * 插入此条RoseMessage
	 */
	public RoseMessage insertRoseMessage(Message message) {
		RoseMessage messageVo = null;
		// 如果该字段不为空
		if (message != null && StringUtils.isNotEmpty(message.getReserve1())) {
			// Runs only when reserve1 is not empty; a null result from parsing means nothing is
			// built and null is returned.
			Map<String, String> map =
					(Map<String, String>) JsonUtils.getDataFromJson(message.getReserve1(),
							new TypeToken<Map<String, String>>() {
							}.getType());
			if (map != null) {
			  messageVo = new RoseMessage();
			  messageVo.setMsgid(message.getMsgid());
				messageVo.setFromuid(message.getFromuid());
        // 消息中的发送者名称
				String name = message.getFromName();
				// A friend's stored name replaces the sender name from the message only when the
				// friend record exists and the name is not empty.
				if (User.getInstance().isFriend(message.getFromuid())) {
				  // 好友的备注名优先使用
				  FriendData friend = User.getInstance().getFriend(message.getFromuid());
				  if (friend != null && StringUtils.isNotEmpty(friend.name)) {
				    name = friend.name;
				  }
				}
				messageVo.setFromName(name);
				messageVo.setTime(message.getTime());
				// Each of the keys pId, pName, pImage and pDes is copied only when it is not
				// empty; otherwise that field is left unset.
				if (StringUtils.isNotEmpty(map.get("pId"))) {
				  messageVo.setPId(map.get("pId"));
				}
        if (StringUtils.isNotEmpty(map.get("pName"))) {
          messageVo.setPName(map.get("pName"));
        }
        if (StringUtils.isNotEmpty(map.get("pImage"))) {
          messageVo.setPImage(map.get("pImage"));
        }
        if (StringUtils.isNotEmpty(map.get("pDes"))) {
          messageVo.setPDes(map.get("pDes"));
        }
				// Every inserted row starts unread.
				messageVo.setUnread(true);
				RoseMessageDao dao = IMUserDaoMgr.getInstance().getRoseMessageDao();
				if (dao != null) {
					// Without a DAO the object is still returned but never stored.
					dao.insert(messageVo);
				}
			}
		}
		// Null when the message is null, reserve1 is empty or the JSON gives no map.
		return messageVo;

	}
}
