package com.dortefen.peipei.common.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.peipei.common.model.orm.ChatSecretWordsDao;
import com.dortefen.peipei.common.model.orm.ChatTrueWordsDao;
import com.dortefen.peipei.common.model.orm.DaoMaster;
import com.dortefen.peipei.common.model.orm.DaoSession;
import com.dortefen.peipei.common.model.orm.UserInfoDao;

/**
 * The database shared by every account ("common-db"): login history and the truth questions.
 * Opened once at start (SystemInitialiser); the DAO getters give null until then.
 */
public class IMCommonDaoMgr {

    private static final String DB_NAME = "common-db";

    private static IMCommonDaoMgr sInstance;

    private Context mContext;
    private DaoSession mDaoSession;

    public static synchronized IMCommonDaoMgr getInstance() {
        if (sInstance == null) {
            sInstance = new IMCommonDaoMgr();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mDaoSession != null) {
            return;
        }
        mContext = context.getApplicationContext();
        SQLiteDatabase db = new DaoMaster.OpenHelper(mContext, DB_NAME, null).getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    /** The application context given to init, for the per-account databases. */
    synchronized Context getContext() {
        return mContext;
    }

    public synchronized UserInfoDao getmUserInfoDao() {
        return mDaoSession == null ? null : mDaoSession.getUserInfoDao();
    }

    public synchronized ChatTrueWordsDao getmChatTrueWordsDao() {
        return mDaoSession == null ? null : mDaoSession.getChatTrueWordsDao();
    }

    public synchronized ChatSecretWordsDao getmChatSecretWordsDao() {
        return mDaoSession == null ? null : mDaoSession.getChatSecretWordsDao();
    }
}
