/*
 * Maps JobMessageFlow objects to the JOB_MESSAGE_FLOW SQLite table for greenDAO's AbstractDao,
 * using the same ordinal scheme as the other DAOs here: ordinal n is cursor column offset + n and
 * statement parameter n + 1. Unlike the string-keyed table, the key msgId is a primitive long
 * stored in an INTEGER PRIMARY KEY column. It is always bound, always read without a null check,
 * and copied back from SQLite's row id after an insert. Every other column is nullable and is left
 * unbound when its field is null.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'JOB_MESSAGE_FLOW'.
*/
public class JobMessageFlowDao extends AbstractDao<JobMessageFlow, Long> {

    /**
     * The same name appears literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "JOB_MESSAGE_FLOW";

    /**
     * Properties of entity JobMessageFlow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Declared with long.class rather than Long.class, so the key can never be null; all other
         * properties use boxed types.
         */
        public final static Property MsgId = new Property(0, long.class, "msgId", true, "MSG_ID");
        public final static Property MsgType = new Property(1, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgTitle = new Property(2, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property MsgTimestamp = new Property(3, Long.class, "msgTimestamp", false, "MSG_TIMESTAMP");
        public final static Property MsgTime = new Property(4, String.class, "msgTime", false, "MSG_TIME");
        public final static Property MsgImageUrl = new Property(5, String.class, "msgImageUrl", false, "MSG_IMAGE_URL");
        public final static Property MsgTextContent = new Property(6, String.class, "msgTextContent", false, "MSG_TEXT_CONTENT");
        public final static Property MsgUrl = new Property(7, String.class, "msgUrl", false, "MSG_URL");
        /**
         * Stored as INTEGER like MsgType. A null value leaves parameter 9 unbound and reads back
         * as null.
         */
        public final static Property Unread = new Property(8, Integer.class, "unread", false, "UNREAD");
        public final static Property Reserve1 = new Property(9, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(10, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(11, String.class, "reserve3", false, "RESERVE3");
    };


    public JobMessageFlowDao(DaoConfig config) {
        super(config);
    }
    
    public JobMessageFlowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is an INTEGER PRIMARY KEY, which SQLite treats as the row id itself. The value
        // bound for it is therefore the row id that updateKeyAfterInsert later receives.
        db.execSQL("CREATE TABLE " + constraint + "'JOB_MESSAGE_FLOW' (" + //
                "'MSG_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: msgId
                "'MSG_TYPE' INTEGER," + // 1: msgType
                "'MSG_TITLE' TEXT," + // 2: msgTitle
                "'MSG_TIMESTAMP' INTEGER," + // 3: msgTimestamp
                "'MSG_TIME' TEXT," + // 4: msgTime
                "'MSG_IMAGE_URL' TEXT," + // 5: msgImageUrl
                "'MSG_TEXT_CONTENT' TEXT," + // 6: msgTextContent
                "'MSG_URL' TEXT," + // 7: msgUrl
                "'UNREAD' INTEGER," + // 8: unread
                "'RESERVE1' TEXT," + // 9: reserve1
                "'RESERVE2' TEXT," + // 10: reserve2
                "'RESERVE3' TEXT);"); // 11: reserve3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true turns a missing table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_MESSAGE_FLOW'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobMessageFlow entity) {
        // Clears bindings left from the previous use of the reused statement, so the null fields
        // below become SQL NULL rather than keeping old values.
        stmt.clearBindings();
        // Bound without a null check, so whatever msgId holds is written as the key; two entities
        // carrying the same id conflict on insert.
        stmt.bindLong(1, entity.getMsgId());
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(2, msgType);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(3, msgTitle);
        }
 
        // The Long timestamp goes to an INTEGER column. Its null check works like the others,
        // keeping parameter 4 NULL when absent.
        Long msgTimestamp = entity.getMsgTimestamp();
        if (msgTimestamp != null) {
            stmt.bindLong(4, msgTimestamp);
        }
 
        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(5, msgTime);
        }
 
        String msgImageUrl = entity.getMsgImageUrl();
        if (msgImageUrl != null) {
            stmt.bindString(6, msgImageUrl);
        }
 
        String msgTextContent = entity.getMsgTextContent();
        if (msgTextContent != null) {
            stmt.bindString(7, msgTextContent);
        }
 
        String msgUrl = entity.getMsgUrl();
        if (msgUrl != null) {
            stmt.bindString(8, msgUrl);
        }
 
        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(9, unread);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(10, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(11, reserve2);
        }
 
        // Last parameter, 12, for the twelfth column RESERVE3 (ordinal 11).
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(12, reserve3);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is made: the key column is NOT NULL, so getLong at offset + 0 has a
        // value here.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobMessageFlow readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 11. msgId goes straight through getLong, while the rest
        // map NULL columns to null.
        JobMessageFlow entity = new JobMessageFlow( //
            cursor.getLong(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // msgType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgTitle
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // msgTimestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgTextContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgUrl
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // unread
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reserve1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserve2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // reserve3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobMessageFlow entity, int offset) {
        // Refreshes in place with the same mapping, overwriting every field including msgId.
        entity.setMsgId(cursor.getLong(offset + 0));
        entity.setMsgType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMsgTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMsgTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgTextContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnread(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setReserve1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserve2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserve3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JobMessageFlow entity, long rowId) {
        // Writes SQLite's row id into msgId. Because MSG_ID is the row id, this is the value that
        // was bound, and returning it gives AbstractDao the key.
        entity.setMsgId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JobMessageFlow entity) {
        // A null entity yields a null key; otherwise the long msgId is boxed.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, allowing the setter-based refresh of existing instances.
        return true;
    }
    
}
