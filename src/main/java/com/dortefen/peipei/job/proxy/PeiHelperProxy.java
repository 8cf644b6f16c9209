/*
 * Reads one page of helper messages, stored as system messages of type "3", from the local
 * greenDAO database on a background AsyncTask. It converts each row into a PeiHelperMsg and
 * delivers the list as SELECT_PEI_HELPER_RESULT. Pages are 1-based, hold PAGE_NUM rows each, and
 * are ordered newest first.
 */
package com.dortefen.peipei.job.proxy;

import android.os.AsyncTask;
import android.os.Handler;

import com.dortefen.peipei.common.model.orm.SystemMsg;
import com.dortefen.peipei.common.model.orm.SystemMsgDao;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.job.model.PeiHelperMsg;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class PeiHelperProxy extends BaseProxy {

	public static String SELECT_PEI_HELPER_RESULT = "SELECT_PEI_HELPER_RESULT";
	/**
	 * Fetched from mUserDaoMgr when the proxy is built. If it is null, every query returns a null
	 * list.
	 */
	private SystemMsgDao mSystemMsgDao = mUserDaoMgr.getmSystemMsgDao();
	static public int PAGE_NUM = 5;

	public PeiHelperProxy(Handler callbackHandler) {
		super(callbackHandler);
	}

	public void getMessageList(int pageIndex) {
		AsyncTask<Integer, Void, List<PeiHelperMsg>> task = new AsyncTask<Integer, Void, List<PeiHelperMsg>>() {

			@Override
			protected List<PeiHelperMsg> doInBackground(Integer... params) {
				// Converts the caller's 1-based page to a 0-based index. A page of 0 or less skips
				// the query and returns null.
				int pageIndex = params[0].intValue() - 1;
				List<PeiHelperMsg> messages = null;
				if (mSystemMsgDao != null && pageIndex >= 0) {
					QueryBuilder<SystemMsg> qb = mSystemMsgDao.queryBuilder();
					// system messages of type "3" belong to the Pei helper
					qb.where(SystemMsgDao.Properties.Type.eq("3"));
					qb.orderDesc(SystemMsgDao.Properties.Time);
					// For example, page 3 gives index 2, so offset 10 and limit 5 return the 11th
					// to 15th newest messages.
					qb.offset(PeiHelperProxy.PAGE_NUM * pageIndex);
					qb.limit(PeiHelperProxy.PAGE_NUM);
					List<SystemMsg> messageList = qb.list();
					messages = new ArrayList<PeiHelperMsg>(messageList.size());
					for (SystemMsg systemMsg : messageList) {
						PeiHelperMsg peiHelperMsg = new PeiHelperMsg();
						peiHelperMsg.setTime(systemMsg.getTime());
						peiHelperMsg.setContent(systemMsg.getContent());
						peiHelperMsg.setTitle(systemMsg.getTitle());
						// The reserve columns hold the picture, body, URL and share flag.
						peiHelperMsg.setPic(systemMsg.getReserve1());
						peiHelperMsg.setUrl(systemMsg.getReserve3());
						peiHelperMsg.setBody(systemMsg.getReserve2());
						// Sharing is enabled only when reserve4 is exactly "1".
						peiHelperMsg.setShare("1".equals(systemMsg.getReserve4()));
						messages.add(peiHelperMsg);
					}
				}
				return messages;
			}

			@Override
			protected void onPostExecute(List<PeiHelperMsg> result) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(SELECT_PEI_HELPER_RESULT);
				// The data may be null, as well as an empty list, so callers must handle both.
				entity.setData(result);
				callback(entity);
			}
		};
		task.execute(pageIndex);
	}
}
