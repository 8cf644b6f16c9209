/*
 * Loads the stored quick-reply rows from a local greenDAO table and returns them through the
 * callback under QUERY_FAST_REPLY_DATA_SUCCEED. The Type column filter is "job" for users in the
 * job industry and "normal" for everyone else.
 */
package com.dortefen.peipei.common.proxy;

import android.os.Handler;

import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.orm.ChatFastReply;
import com.dortefen.peipei.common.model.orm.ChatFastReplyDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ChatReplyProxy extends BaseProxy {
	public static final String QUERY_FAST_REPLY_DATA_SUCCEED = "QUERY_FAST_REPLY_DATA_SUCCEED";

	private final ChatFastReplyDao mChatFastReplyDao;

	public ChatReplyProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		mChatFastReplyDao = mUserDaoMgr.getmChatFastReplyDao();
	}

	public void getChatFastReply() {
		// When the DAO manager supplied no DAO, no callback is sent at all.
		if (mChatFastReplyDao != null) {
			QueryBuilder<ChatFastReply> builder = mChatFastReplyDao
					.queryBuilder();
			List<ChatFastReply> list = null;
			if (user.getIndustryID() != SpecialProxyFactory.INDUSTRY_JOB) {
				builder.where(ChatFastReplyDao.Properties.Type.eq("normal"));
				// builder.list() runs on the calling thread, so callback is called before
				// getChatFastReply returns.
				list = builder.list();
			} else {
				builder.where(ChatFastReplyDao.Properties.Type.eq("job"));
				list = builder.list();
			}
			ProxyEntity entity = new ProxyEntity();
			entity.setAction(QUERY_FAST_REPLY_DATA_SUCCEED);
			entity.setData(list);
			callback(entity);
		}
	}
}
