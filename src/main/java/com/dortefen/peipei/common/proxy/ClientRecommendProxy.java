/*
 * Reads stored client-recommendation records newest first from a greenDAO table and sends them to
 * the caller. It then asks UserStateService for each sender's online state and sends that map as a
 * second callback. Delete and mark-read write straight to the table. The DAO-based methods rely on
 * the DAO that only the two-argument constructor sets; that constructor also registers for a
 * notification.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.ClientRecommend;
import com.dortefen.peipei.common.model.orm.ClientRecommendDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientRecommendProxy extends BaseProxy implements INotify {

	public static final String ACTION_GET_LIST_DATA = "com.dortefen.peipei.common.proxy.ClientRecommendProxy"
			+ ".action_get_list_data";
	public static final String ACTION_GET_STATE_DATA = "com.dortefen.peipei.common.proxy.ClientRecommendProxy"
			+ ".action_get_state_data";
	
	private ClientRecommendDao mClientRecommendDao;

	public ClientRecommendProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public ClientRecommendProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
		NewNotify.getInstance().registerNotify(
				"NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE",
				this);
		mClientRecommendDao = mUserDaoMgr.getmClientRecommendDao();
	}

	public void deleteItemData(ClientRecommend data) {
		mClientRecommendDao.delete(data);
	}

	/**
	 * Marks a record as read by setting unread to 0 and saving the whole entity.
	 */
	public void setIsRead(ClientRecommend data) {
		data.setUnread(0);
		mClientRecommendDao.update(data);
	}

	/**
	 * The list callback is sent first, with error code 0. The state callback, a map from uid to
	 * online flag, follows later and only when the list is non-empty.
	 */
	public void getListData() {
		QueryBuilder<ClientRecommend> builder = mClientRecommendDao
				.queryBuilder();
		builder.orderDesc(ClientRecommendDao.Properties.Time);
		List<ClientRecommend> list = builder.list();
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_LIST_DATA);
		entity.setData(list);
		entity.setErrorCode(0);
		callback(entity);

		// One uid is collected per record, so a sender with several records appears several times.
		List<Long> uids = new ArrayList<Long>();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			uids.add(list.get(i).getFromuid());
		}
		if (uids.size() > 0) {
			// Filled inside the query callback; when a uid repeats in the result, the later entry
			// overwrites the earlier one.
			final Map<Long, Boolean> states = new HashMap<Long, Boolean>();
			UserStateService.getInstance().queryUserInfo(uids,
					new UserStateService.IUserQueryCallback() {

						@Override
						public void querySucceed(
								List<FriendInfo> resultData) {
							int len = resultData.size();
							for (int i = 0; i < len; i++) {
								states.put(resultData.get(i).getUid(),
										resultData.get(i).getIsOnline());
							}
							ProxyEntity proxyEntity = new ProxyEntity();
							proxyEntity.setAction(ACTION_GET_STATE_DATA);
							proxyEntity.setData(states);
							callback(proxyEntity);
						}

						// On a query error no state callback is sent.
						@Override
						public void queryError(int errorCode) {

						}
					});
		}
	}

	/**
	 * Reloads and resends both callbacks when the notification key equals ACTION_GET_LIST_DATA.
	 */
	@Override
	public void notifyCallback(NotifyEntity entity) {
		if (entity.getKey().equals(ACTION_GET_LIST_DATA)) {
			getListData();
		}
	}

}
