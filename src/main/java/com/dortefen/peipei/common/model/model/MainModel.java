/*
 * Parses a team reply from JSON, stores it in the local database and broadcasts it through
 * NewNotify, but only when no stored row has the same datetime. The INotify callback inherited
 * from BaseModel is empty, so this model acts only through saveBangTeamMsg.
 */
package com.dortefen.peipei.common.model.model;

import com.dortefen.peipei.common.model.bean.user.BangbangTeamMsgEntity;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.orm.BangbangTeamMsgs;
import com.dortefen.peipei.common.model.orm.BangbangTeamMsgsDao;
import com.dortefen.peipei.common.utils.log.Logger;

import de.greenrobot.dao.query.QueryBuilder;

public class MainModel extends BaseModel {

	public static final String TAG = "MainModel.class";

	/**
	 * Both constructors fetch this DAO from the shared user DAO manager.
	 */
	private BangbangTeamMsgsDao mBangTeamDao = null;

	public MainModel() {
		mBangTeamDao = mUserDaoMgr.getmBangbangTeamMsgsDao();
	}

	public MainModel(boolean isRegisterNotify) {
		super(isRegisterNotify);
		mBangTeamDao = mUserDaoMgr.getmBangbangTeamMsgsDao();
	}

	@Override
	public void notify(com.dortefen.peipei.common.model.notify.NotifyEntity entity) {
	}

	/**
	 * 解析帮帮运营回复，存入数据库并发出通知
	 */
	public void saveBangTeamMsg(String json) {
		try {
			BangbangTeamMsgEntity msgEntity = new BangbangTeamMsgEntity();
			msgEntity.wapper(json);
			// Only result code 0 is stored. Any other code is dropped without logging or
			// notifying.
			if (msgEntity.getResultCode() == 0) {
				// 保存本地
				BangbangTeamMsgs teamMsg = new BangbangTeamMsgs();
				teamMsg.setMessage(msgEntity.getMessage());
				teamMsg.setCheckdate(msgEntity.getCheckDate());
				// The value is scaled by 1000, so 1500 becomes 1500000. The 1000l literal makes
				// the multiplication long arithmetic.
				teamMsg.setDatetime(msgEntity.getDateTime() * 1000l);
				teamMsg.setResultmsg(msgEntity.getResultMsg());
				teamMsg.setState(msgEntity.getState());
				teamMsg.setType(msgEntity.getType());
				QueryBuilder<BangbangTeamMsgs> queryBuilder = mBangTeamDao
						.queryBuilder();
				queryBuilder.where(BangbangTeamMsgsDao.Properties.Datetime
						.eq(teamMsg.getDatetime()));
				// Datetime acts as the duplicate key. If a row with the same datetime already
				// exists, nothing is inserted and no notification is sent.
				if (queryBuilder.list().size() <= 0) {
					mBangTeamDao.insertOrReplace(teamMsg);
					// 发出通知
					NotifyEntity notifyEntity = new NotifyEntity();
					notifyEntity.setKey("NEW_BANGBANG_GROUP_MESSAGE");
					notifyEntity.setObject(teamMsg);
					NewNotify.getInstance().sendNotify(
							"NEW_BANGBANG_GROUP_MESSAGE",
							notifyEntity);
				}
			}
		} catch (Exception e) {
			// Any failure, including a parse error in wapper, is only logged, and the caller gets
			// no signal.
			Logger.e(TAG, e.getMessage());
		}
	}
}
