/*
 * Maps SystemMsg objects to the SYSTEM_MSG SQLite table for greenDAO, keyed by msgid. Its thirteen
 * columns share one order across the Properties ordinals, the CREATE TABLE statement, the 1-based
 * bind indexes and the cursor offsets of both readEntity forms, so a column change touches all
 * four. bindValues writes an entity, readEntity and readKey read one back, and
 * updateKeyAfterInsert stores the row id SQLite assigned. Null fields become NULL columns and back
 * again; no value is converted except the widening and narrowing of Integer fields.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'SYSTEM_MSG'.
*/
public class SystemMsgDao extends AbstractDao<SystemMsg, Long> {

    public static final String TABLENAME = "SYSTEM_MSG";

    /**
     * Properties of entity SystemMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. Ordinals run from 0 to 12 and equal each column's cursor
         * position, one below its bind index.
         */
        public final static Property Msgid = new Property(0, Long.class, "msgid", true, "MSGID");
        public final static Property Tid = new Property(1, String.class, "tid", false, "TID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Htmlmsg = new Property(5, String.class, "htmlmsg", false, "HTMLMSG");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        /**
         * Stored as a plain integer, so any value survives a round trip, unlike the 0/1 Boolean
         * columns of the other DAOs.
         */
        public final static Property Unread = new Property(7, Integer.class, "unread", false, "UNREAD");
        public final static Property Reserve1 = new Property(8, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(9, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(10, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(11, String.class, "reserve4", false, "RESERVE4");
        public final static Property Reserve5 = new Property(12, String.class, "reserve5", false, "RESERVE5");
    };


    public SystemMsgDao(DaoConfig config) {
        super(config);
    }
    
    public SystemMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSGID INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted without a msgid
        // receives a new one, usually one past the largest in use.
        db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_MSG' (" + //
                "'MSGID' INTEGER PRIMARY KEY ," + // 0: msgid
                "'TID' TEXT," + // 1: tid
                "'TYPE' INTEGER," + // 2: type
                "'TITLE' TEXT," + // 3: title
                "'CONTENT' TEXT," + // 4: content
                "'HTMLMSG' TEXT," + // 5: htmlmsg
                "'TIME' INTEGER," + // 6: time
                "'UNREAD' INTEGER," + // 7: unread
                "'RESERVE1' TEXT," + // 8: reserve1
                "'RESERVE2' TEXT," + // 9: reserve2
                "'RESERVE3' TEXT," + // 10: reserve3
                "'RESERVE4' TEXT," + // 11: reserve4
                "'RESERVE5' TEXT);"); // 12: reserve5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_MSG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMsg entity) {
        // The statement is reused, so clearing it first makes every null field below end up as
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long msgid = entity.getMsgid();
        if (msgid != null) {
            // Bind indexes start at 1, one above the ordinal: htmlmsg, with ordinal 5, binds at 6.
            stmt.bindLong(1, msgid);
        }
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String htmlmsg = entity.getHtmlmsg();
        if (htmlmsg != null) {
            stmt.bindString(6, htmlmsg);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
 
        Integer unread = entity.getUnread();
        if (unread != null) {
            // Bound as a long without any 0/1 conversion, so 3 is stored as 3.
            stmt.bindLong(8, unread);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(9, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(10, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(11, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(12, reserve4);
        }
 
        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(13, reserve5);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SystemMsg readEntity(Cursor cursor, int offset) {
        // Builds the entity from thirteen columns in constructor order. With offset 2, msgid comes
        // from column 2 and reserve5 from column 14.
        SystemMsg entity = new SystemMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // htmlmsg
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // unread
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reserve1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reserve2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserve3
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserve4
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // reserve5
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SystemMsg entity, int offset) {
        // Overwrites all thirteen stored fields of an existing entity in place; a NULL column sets
        // its field to null.
        entity.setMsgid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHtmlmsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // getInt keeps the full stored value, and NULL becomes null rather than 0.
        entity.setUnread(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReserve1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReserve2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserve3(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserve4(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserve5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SystemMsg entity, long rowId) {
        // The row id equals the stored MSGID because that column aliases the rowid. An entity
        // inserted with a null msgid receives its key here.
        entity.setMsgid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SystemMsg entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the library change the entity in place, such as setting msgid after
        // an insert.
        return true;
    }
    
}
