/*
 * Maps Conversation beans to the fourteen-column CONVERSATION table for the greenDAO AbstractDao
 * base class. bindValues turns the getters into statement parameters, the two readEntity methods
 * rebuild beans from cursor rows, and updateKeyAfterInsert copies the generated _id back. The
 * Properties ordinals, the column order in createTable, the bind indices and the cursor offsets
 * are all positional and must stay aligned. Booleans and numbers share the INTEGER storage class,
 * so the conversion for boss happens only in bindValues and readEntity.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'CONVERSATION'.
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Bind index is ordinal plus one and cursor index is offset plus ordinal, so Reserve6 at
         * ordinal 13 binds at index 14 and reads at offset + 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
        public final static Property Unread = new Property(6, Integer.class, "unread", false, "UNREAD");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Sex = new Property(8, Integer.class, "sex", false, "SEX");
        /**
         * Declared as Boolean, but the column is INTEGER holding 1 or 0; the conversion is done by
         * hand in bindValues and readEntity.
         */
        public final static Property Boss = new Property(9, Boolean.class, "boss", false, "BOSS");
        public final static Property Info = new Property(10, String.class, "info", false, "INFO");
        public final static Property Reserve1 = new Property(11, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve5 = new Property(12, String.class, "reserve5", false, "RESERVE5");
        public final static Property Reserve6 = new Property(13, String.class, "reserve6", false, "RESERVE6");
    };


    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws when CONVERSATION already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the only constrained column; every other column is nullable and has no default,
        // so a field left null on insert stays NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CONVERSATION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'UID' INTEGER," + // 1: uid
                "'TYPE' INTEGER," + // 2: type
                "'TITLE' TEXT," + // 3: title
                "'CONTENT' TEXT," + // 4: content
                "'TIME' INTEGER," + // 5: time
                "'UNREAD' INTEGER," + // 6: unread
                "'ICON' TEXT," + // 7: icon
                "'SEX' INTEGER," + // 8: sex
                "'BOSS' INTEGER," + // 9: boss
                "'INFO' TEXT," + // 10: info
                "'RESERVE1' TEXT," + // 11: reserve1
                "'RESERVE5' TEXT," + // 12: reserve5
                "'RESERVE6' TEXT);"); // 13: reserve6
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONVERSATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying the previous conversation's values into those columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for binding into the INTEGER column.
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
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
 
        Integer unread = entity.getUnread();
        if (unread != null) {
            stmt.bindLong(7, unread);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(9, sex);
        }
 
        Boolean boss = entity.getBoss();
        if (boss != null) {
            // true binds 1 and false binds 0; a null boss is skipped and stored as NULL.
            stmt.bindLong(10, boss ? 1l: 0l);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(11, info);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Only null is skipped; an empty string is stored as empty text.
            stmt.bindString(12, reserve1);
        }
 
        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(13, reserve5);
        }
 
        String reserve6 = entity.getReserve6();
        if (reserve6 != null) {
            stmt.bindString(14, reserve6);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read relative to offset so that the
        // cursor may hold other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL cells become null rather than 0. For
        // boss, a stored 1 gives getShort 1, then 1 != 0 gives true, and NULL gives null. Argument
        // order must match the constructor and the column order.
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // unread
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sex
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // boss
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // info
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserve1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reserve5
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // reserve6
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Applies the same column mapping to an existing instance, overwriting every field
        // including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUnread(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Any nonzero stored value, such as 2, reads back as true.
        entity.setBoss(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setInfo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserve1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserve5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserve6(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Writes the row id from the insert into the bean, so a conversation inserted with a null
        // id holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
