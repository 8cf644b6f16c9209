/*
 * Sets up the local schema of 24 tables and hands out sessions for it. The static create and drop
 * methods run each DAO's own table statement in turn, and OpenHelper calls them when
 * SQLiteOpenHelper finds a new or outdated database. The constructor registers the same DAO
 * classes so that a DaoConfig exists for each. Both newSession methods then pass that map and the
 * database to a DaoSession, so a DaoMaster must be built over an open database before any session
 * is made.
 */
package com.dortefen.peipei.common.model.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both SQLiteOpenHelper and AbstractDaoMaster; if a stored database has version 1 and
     * this becomes 2, the next open calls onUpgrade(db, 1, 2), which drops every table and its
     * rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A table added to the schema needs its DAO in this list, in dropAllTables and in the
        // constructor; otherwise it is not created, not dropped on upgrade, or has no DAO in a
        // session.
        UserInfoDao.createTable(db, ifNotExists);
        ServerListDao.createTable(db, ifNotExists);
        GuideInfoDao.createTable(db, ifNotExists);
        LocalUserDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        SystemMsgDao.createTable(db, ifNotExists);
        ContactsDao.createTable(db, ifNotExists);
        ClientFootprintDao.createTable(db, ifNotExists);
        ChatFastReplyDao.createTable(db, ifNotExists);
        ImageAssistantDao.createTable(db, ifNotExists);
        CustomersDao.createTable(db, ifNotExists);
        BangbangTeamMsgsDao.createTable(db, ifNotExists);
        JobResumeItemDao.createTable(db, ifNotExists);
        UserRecommendDao.createTable(db, ifNotExists);
        ClientRecommendDao.createTable(db, ifNotExists);
        JobMessageFlowDao.createTable(db, ifNotExists);
        JobAssistantDao.createTable(db, ifNotExists);
        JobCircleStateDao.createTable(db, ifNotExists);
        JobCircleMyAssessDao.createTable(db, ifNotExists);
        JobTopicDao.createTable(db, ifNotExists);
        ChatTrueWordsDao.createTable(db, ifNotExists);
        ChatSecretWordsDao.createTable(db, ifNotExists);
        RoseMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfoDao.dropTable(db, ifExists);
        ServerListDao.dropTable(db, ifExists);
        GuideInfoDao.dropTable(db, ifExists);
        LocalUserDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        SystemMsgDao.dropTable(db, ifExists);
        ContactsDao.dropTable(db, ifExists);
        ClientFootprintDao.dropTable(db, ifExists);
        ChatFastReplyDao.dropTable(db, ifExists);
        ImageAssistantDao.dropTable(db, ifExists);
        CustomersDao.dropTable(db, ifExists);
        BangbangTeamMsgsDao.dropTable(db, ifExists);
        JobResumeItemDao.dropTable(db, ifExists);
        UserRecommendDao.dropTable(db, ifExists);
        ClientRecommendDao.dropTable(db, ifExists);
        JobMessageFlowDao.dropTable(db, ifExists);
        JobAssistantDao.dropTable(db, ifExists);
        JobCircleStateDao.dropTable(db, ifExists);
        JobCircleMyAssessDao.dropTable(db, ifExists);
        JobTopicDao.dropTable(db, ifExists);
        ChatTrueWordsDao.dropTable(db, ifExists);
        ChatSecretWordsDao.dropTable(db, ifExists);
        RoseMessageDao.dropTable(db, ifExists);
    }
    
    /** Creates every table on first open; an older schema version is dropped and created anew. */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because SQLiteOpenHelper calls onCreate only for a database with no
            // stored version; a table already there would make CREATE TABLE throw.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a table that is absent from the old database from failing the
            // upgrade. Dropping first is required because onCreate creates without IF NOT EXISTS.
            // SQLiteOpenHelper runs this inside a transaction, so a failure leaves the old tables
            // in place.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registerDaoClass builds a DaoConfig from the DAO class, with its table name and
        // properties, and stores it in daoConfigMap, which the sessions below read.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(ServerListDao.class);
        registerDaoClass(GuideInfoDao.class);
        registerDaoClass(LocalUserDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(SystemMsgDao.class);
        registerDaoClass(ContactsDao.class);
        registerDaoClass(ClientFootprintDao.class);
        registerDaoClass(ChatFastReplyDao.class);
        registerDaoClass(ImageAssistantDao.class);
        registerDaoClass(CustomersDao.class);
        registerDaoClass(BangbangTeamMsgsDao.class);
        registerDaoClass(JobResumeItemDao.class);
        registerDaoClass(UserRecommendDao.class);
        registerDaoClass(ClientRecommendDao.class);
        registerDaoClass(JobMessageFlowDao.class);
        registerDaoClass(JobAssistantDao.class);
        registerDaoClass(JobCircleStateDao.class);
        registerDaoClass(JobCircleMyAssessDao.class);
        registerDaoClass(JobTopicDao.class);
        registerDaoClass(ChatTrueWordsDao.class);
        registerDaoClass(ChatSecretWordsDao.class);
        registerDaoClass(RoseMessageDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope lets loading one row again through this session return the object already
        // loaded while it is still held, rather than a new one; each call makes a new session with
        // its own scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
