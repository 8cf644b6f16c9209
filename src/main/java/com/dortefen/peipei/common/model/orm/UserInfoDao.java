/*
 * Maps UserInfo objects to the USER_INFO SQLite table through greenDAO's AbstractDao, keyed by the
 * String account. createTable and dropTable build and remove the table; on writes bindValues fills
 * a prepared statement, and on reads readEntity or readKey turn a cursor row into an entity or
 * key. Column position is the shared contract: Properties ordinals, the CREATE TABLE column order,
 * bind indexes and cursor offsets must all stay aligned. The key is the account text itself, so
 * getKey and updateKeyAfterInsert both return it instead of a row id.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'USER_INFO'.
*/
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable; changing
     * one without the others points queries at a different table.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name; the ordinal is the cursor offset readEntity uses, and only Account carries the
         * primary-key flag.
         */
        public final static Property Account = new Property(0, String.class, "account", true, "ACCOUNT");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Industryid = new Property(2, String.class, "industryid", false, "INDUSTRYID");
        public final static Property Isautologin = new Property(3, Boolean.class, "isautologin", false, "ISAUTOLOGIN");
        public final static Property Isrememberpassword = new Property(4, Boolean.class, "isrememberpassword", false, "ISREMEMBERPASSWORD");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
    };


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing; with false, SQLite rejects the statement when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 and ACCOUNT is TEXT PRIMARY KEY NOT NULL, so a row
        // with a null account cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
                "'ACCOUNT' TEXT PRIMARY KEY NOT NULL ," + // 0: account
                "'PASSWORD' TEXT," + // 1: password
                "'INDUSTRYID' TEXT," + // 2: industryid
                "'ISAUTOLOGIN' INTEGER," + // 3: isautologin
                "'ISREMEMBERPASSWORD' INTEGER," + // 4: isrememberpassword
                "'TIME' INTEGER);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // The statement is reused across entities and null fields are skipped below, so without
        // clearing, a value bound for the previous entity would stay in that slot instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String account = entity.getAccount();
        if (account != null) {
            // Bind indexes are 1-based: account binds at 1 although its column ordinal is 0, and
            // every later field follows the same plus-one shift.
            stmt.bindString(1, account);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
 
        String industryid = entity.getIndustryid();
        if (industryid != null) {
            stmt.bindString(3, industryid);
        }
 
        Boolean isautologin = entity.getIsautologin();
        if (isautologin != null) {
            // true binds 1 and false binds 0; a null flag is left unbound and is written as NULL.
            stmt.bindLong(4, isautologin ? 1l: 0l);
        }
 
        Boolean isrememberpassword = entity.getIsrememberpassword();
        if (isrememberpassword != null) {
            stmt.bindLong(5, isrememberpassword ? 1l: 0l);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the first of
        // them, so only that one column is read.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so NULL becomes null in the boxed field; flags
        // are read as getShort != 0, so 1 gives true, 0 gives false, and any other nonzero value
        // such as 2 also gives true.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // account
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // industryid
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isautologin
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isrememberpassword
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing instance in place and overwrites every field, including setting null
        // where the column is NULL, so no earlier value survives.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndustryid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsautologin(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsrememberpassword(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The text primary key is the account, so the SQLite rowId is ignored and the key stays
        // the account string.
        return entity.getAccount();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAccount();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on existing USER_INFO rows.
        return true;
    }
    
}
