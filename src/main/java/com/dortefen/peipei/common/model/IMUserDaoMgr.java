/*
 * Process-wide singleton holding at most one open per-account database and the DAO session on top
 * of it. Every public method is synchronized on the instance, so opening, switching and reading
 * DAOs do not interleave across threads. init opens the database by name, reusing the current one
 * when the name matches and closing the old one when it differs. Each getter reads the current
 * session, and clearSession empties that session's in-memory identity cache.
 */
package com.dortefen.peipei.common.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.peipei.common.model.orm.BangbangTeamMsgsDao;
import com.dortefen.peipei.common.model.orm.ChatFastReplyDao;
import com.dortefen.peipei.common.model.orm.ClientFootprintDao;
import com.dortefen.peipei.common.model.orm.ClientRecommendDao;
import com.dortefen.peipei.common.model.orm.ConversationDao;
import com.dortefen.peipei.common.model.orm.DaoMaster;
import com.dortefen.peipei.common.model.orm.DaoSession;
import com.dortefen.peipei.common.model.orm.ImageAssistantDao;
import com.dortefen.peipei.common.model.orm.JobCircleMyAssessDao;
import com.dortefen.peipei.common.model.orm.JobCircleStateDao;
import com.dortefen.peipei.common.model.orm.JobTopicDao;
import com.dortefen.peipei.common.model.orm.MessageDao;
import com.dortefen.peipei.common.model.orm.RoseMessageDao;
import com.dortefen.peipei.common.model.orm.SystemMsgDao;

/**
 * The database of the logged-in account, one per account ("<uid>-db"), opened after login
 * (SystemInitialiser.initSystemParametersAfterLogin). It lives beside the common database, whose
 * init must come first. The DAO getters give null until then; a later init with another name
 * closes the previous account's database.
 */
public class IMUserDaoMgr {

    /**
     * Created lazily under the class lock by getInstance and never reset.
     */
    private static IMUserDaoMgr sInstance;

    /**
     * Name of the database currently open, compared in init to decide whether to reopen.
     */
    private String mDbName;
    /**
     * Kept separately from the session so init can close it on an account switch.
     */
    private SQLiteDatabase mDb;
    private DaoSession mDaoSession;

    public static synchronized IMUserDaoMgr getInstance() {
        if (sInstance == null) {
            sInstance = new IMUserDaoMgr();
        }
        return sInstance;
    }

    /**
     * dbName must not be null, because dbName.equals is called on it.
     */
    public synchronized void init(String dbName) {
        // init("100-db") followed by init("100-db") returns early the second time, while
        // init("200-db") after that closes the first database and opens the second. With no
        // session yet, even a matching name opens the database.
        if (mDaoSession != null && dbName.equals(mDbName)) {
            return;
        }
        // Closing happens before the new open, so two account databases are never held at once
        // through this manager.
        if (mDb != null) {
            mDb.close();
        }
        // The context is the application context kept by IMCommonDaoMgr, which holds one only
        // after its own init has run.
        Context context = IMCommonDaoMgr.getInstance().getContext();
        mDb = new DaoMaster.OpenHelper(context, dbName, null).getWritableDatabase();
        mDaoSession = new DaoMaster(mDb).newSession();
        // The name is recorded only after the open and the session creation both succeed.
        mDbName = dbName;
    }

    /** Drops the entities cached in memory; the rows stay in the database. */
    public synchronized void clearSession() {
        // Before init there is no session, so this does nothing.
        if (mDaoSession != null) {
            mDaoSession.clear();
        }
    }

    /**
     * Each getter, this one and those below, returns null before init. A DAO fetched before an
     * account switch belongs to the replaced session, so callers should fetch again after init.
     */
    public synchronized ConversationDao getConversationDao() {
        return mDaoSession == null ? null : mDaoSession.getConversationDao();
    }

    public synchronized MessageDao getmMessageDao() {
        return mDaoSession == null ? null : mDaoSession.getMessageDao();
    }

    public synchronized SystemMsgDao getmSystemMsgDao() {
        return mDaoSession == null ? null : mDaoSession.getSystemMsgDao();
    }

    public synchronized ClientFootprintDao getmClientFootprintDao() {
        return mDaoSession == null ? null : mDaoSession.getClientFootprintDao();
    }

    public synchronized ChatFastReplyDao getmChatFastReplyDao() {
        return mDaoSession == null ? null : mDaoSession.getChatFastReplyDao();
    }

    public synchronized ClientRecommendDao getmClientRecommendDao() {
        return mDaoSession == null ? null : mDaoSession.getClientRecommendDao();
    }

    public synchronized ImageAssistantDao getmImageAssistantDao() {
        return mDaoSession == null ? null : mDaoSession.getImageAssistantDao();
    }

    public synchronized BangbangTeamMsgsDao getmBangbangTeamMsgsDao() {
        return mDaoSession == null ? null : mDaoSession.getBangbangTeamMsgsDao();
    }

    public synchronized RoseMessageDao getRoseMessageDao() {
        return mDaoSession == null ? null : mDaoSession.getRoseMessageDao();
    }

    public synchronized JobCircleStateDao getJobCircleStateDao() {
        return mDaoSession == null ? null : mDaoSession.getJobCircleStateDao();
    }

    public synchronized JobCircleMyAssessDao getJobCircleMyAssessDao() {
        return mDaoSession == null ? null : mDaoSession.getJobCircleMyAssessDao();
    }

    public synchronized JobTopicDao getJobTopicDao() {
        return mDaoSession == null ? null : mDaoSession.getJobTopicDao();
    }
}
