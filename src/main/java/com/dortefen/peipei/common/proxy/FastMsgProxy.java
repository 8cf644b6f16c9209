/*
 * Reads and writes quick-reply messages in a local greenDAO table that holds two separate sets by
 * type. The "job" set is used when the current user's industry is INDUSTRY_JOB, and the "normal"
 * set otherwise. Reading, replace-all saving and deleting all choose the set the same way.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.orm.ChatFastReply;
import com.dortefen.peipei.common.model.orm.ChatFastReplyDao;
import com.dortefen.peipei.common.utils.StringUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>Description: 快捷语回复</p>
 */
public class FastMsgProxy extends BaseProxy {

	/**
	 * Set only by the two-argument constructor; getFastMsgList is the only method that checks it
	 * for null.
	 */
	private ChatFastReplyDao chatFastReplyDao;

	public FastMsgProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	public FastMsgProxy(Handler proxyCallbackHandler,Context context) {
		super(proxyCallbackHandler,context);
		mContext = context;
		chatFastReplyDao  = mUserDaoMgr.getmChatFastReplyDao();
	}
	public List<ChatFastReply> getFastMsgList(){
		List<ChatFastReply> result;
		if(chatFastReplyDao==null){
			result = new ArrayList<ChatFastReply>();
		}else{
			QueryBuilder<ChatFastReply> qb = chatFastReplyDao.queryBuilder();
			if(user.getIndustryID()!=SpecialProxyFactory.INDUSTRY_JOB){
				qb.where(ChatFastReplyDao.Properties.Type.eq("normal"));
				result = qb.list();
			}else{
				qb.where(ChatFastReplyDao.Properties.Type.eq("job"));
				result = qb.list();
			}
		}
		return result;
	}
	
	/**
	 * <P>Description: 保存所有的快捷语</p>
	 * @param messageList
	 */
	public void saveAllFastMessage(List<ChatFastReply> messageList){
		// Replace-all for the current type: every row of that type is deleted, then the non-empty
		// entries are inserted.
		String type = "normal";
		if(user.getIndustryID()!=SpecialProxyFactory.INDUSTRY_JOB){
			type = "normal";
		}else{
			type = "job";
		}

		QueryBuilder<ChatFastReply> qb = chatFastReplyDao.queryBuilder();
		qb.where(ChatFastReplyDao.Properties.Type.eq(type));
		DeleteQuery<ChatFastReply> bd = qb.buildDelete();
		// Removes the rows in the database without detaching entity objects the session already
		// holds.
		bd.executeDeleteWithoutDetachingEntities();
		
		for (ChatFastReply chatFastReply : messageList) {
			if(!StringUtils.isNullOrEmpty(chatFastReply.getContent())){
				// A null id makes insert assign a fresh key, so entries previously loaded from the
				// table can be written back after the delete.
				chatFastReply.setId(null);
				chatFastReply.setType(type);
				chatFastReplyDao.insert(chatFastReply);
			}
		}
		
	}
	/**
	 * <P>Description: 删除某条快捷语</p>
	 * @param chatFastReply
	 */
	public void delFastMsg(ChatFastReply chatFastReply){
		if(user.getIndustryID()!=SpecialProxyFactory.INDUSTRY_JOB){
			chatFastReply.setType("normal");
		}else{
			chatFastReply.setType("job");
		}
		// The type is set on the passed object to match the current set before it is deleted.
		chatFastReplyDao.delete(chatFastReply);
	}
}
