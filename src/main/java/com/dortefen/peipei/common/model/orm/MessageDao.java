/*
 * Maps Message objects to the MESSAGE SQLite table for greenDAO's AbstractDao, keyed by msgid.
 * Four places describe the same eighteen columns in the same order: the Properties ordinals, the
 * CREATE TABLE columns, the 1-based bind indexes in bindValues and the cursor offsets in both
 * readEntity forms. Adding or moving a column means changing all four together. Writes go through
 * bindValues, reads go through readEntity or readKey, and after an insert updateKeyAfterInsert
 * copies the row id that SQLite assigned into the entity.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'MESSAGE'.
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * createTable and dropTable write the same name as a quoted literal, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the sole primary key. Ordinals run from 0 to 17; each equals the column's
         * position in the table and the cursor, and is one less than its bind index.
         */
        public final static Property Msgid = new Property(0, Long.class, "msgid", true, "MSGID");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Fromuid = new Property(2, Long.class, "fromuid", false, "FROMUID");
        public final static Property Touid = new Property(3, Long.class, "touid", false, "TOUID");
        public final static Property FromName = new Property(4, String.class, "fromName", false, "FROM_NAME");
        public final static Property ToName = new Property(5, String.class, "toName", false, "TO_NAME");
        public final static Property Frmosourcetype = new Property(6, Integer.class, "frmosourcetype", false, "FRMOSOURCETYPE");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property Text = new Property(9, String.class, "text", false, "TEXT");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property Path = new Property(11, String.class, "path", false, "PATH");
        public final static Property Md5 = new Property(12, String.class, "md5", false, "MD5");
        public final static Property Audiotime = new Property(13, Integer.class, "audiotime", false, "AUDIOTIME");
        /**
         * Declared as Boolean but stored in an INTEGER column.
         */
        public final static Property Isrecrived = new Property(14, Boolean.class, "isrecrived", false, "ISRECRIVED");
        public final static Property Reserve1 = new Property(15, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(16, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(17, String.class, "reserve3", false, "RESERVE3");
    };


    /**
     * Builds the DAO without a session; the second constructor also gives greenDAO the DaoSession
     * this DAO belongs to.
     */
    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already holds the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring MSGID as INTEGER PRIMARY KEY makes it SQLite's rowid alias. A row inserted
        // with no msgid therefore gets a fresh id, usually one past the largest in use.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE' (" + //
                "'MSGID' INTEGER PRIMARY KEY ," + // 0: msgid
                "'TIME' INTEGER," + // 1: time
                "'FROMUID' INTEGER," + // 2: fromuid
                "'TOUID' INTEGER," + // 3: touid
                "'FROM_NAME' TEXT," + // 4: fromName
                "'TO_NAME' TEXT," + // 5: toName
                "'FRMOSOURCETYPE' INTEGER," + // 6: frmosourcetype
                "'TYPE' INTEGER," + // 7: type
                "'STATUS' INTEGER," + // 8: status
                "'TEXT' TEXT," + // 9: text
                "'CONTENT' TEXT," + // 10: content
                "'PATH' TEXT," + // 11: path
                "'MD5' TEXT," + // 12: md5
                "'AUDIOTIME' INTEGER," + // 13: audiotime
                "'ISRECRIVED' INTEGER," + // 14: isrecrived
                "'RESERVE1' TEXT," + // 15: reserve1
                "'RESERVE2' TEXT," + // 16: reserve2
                "'RESERVE3' TEXT);"); // 17: reserve3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // greenDAO reuses this statement across entities, so bindings are cleared first. A null
        // field is then left unbound and goes in as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long msgid = entity.getMsgid();
        if (msgid != null) {
            // Bind indexes are 1-based, one above the Properties ordinal. When msgid is null
            // nothing is bound here, and SQLite assigns the key.
            stmt.bindLong(1, msgid);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Long fromuid = entity.getFromuid();
        if (fromuid != null) {
            stmt.bindLong(3, fromuid);
        }
 
        Long touid = entity.getTouid();
        if (touid != null) {
            stmt.bindLong(4, touid);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(5, fromName);
        }
 
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(6, toName);
        }
 
        Integer frmosourcetype = entity.getFrmosourcetype();
        if (frmosourcetype != null) {
            // Integer fields are widened to long for binding; readEntity narrows them back with
            // getInt.
            stmt.bindLong(7, frmosourcetype);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(13, md5);
        }
 
        Integer audiotime = entity.getAudiotime();
        if (audiotime != null) {
            stmt.bindLong(14, audiotime);
        }
 
        Boolean isrecrived = entity.getIsrecrived();
        if (isrecrived != null) {
            // true binds 1 and false binds 0. A null flag stays unbound and is stored as NULL.
            stmt.bindLong(15, isrecrived ? 1l: 0l);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(16, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(17, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(18, reserve3);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns: with offset 0 it is column 0, and with
        // offset 5 it is column 5. A NULL there gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Reads the eighteen columns from offset onward, in the constructor's parameter order. The
        // offset lets this entity's columns follow other columns in one cursor; with offset 3,
        // msgid comes from column 3 and reserve3 from column 20. Each NULL column becomes a null
        // field.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fromuid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // touid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // toName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // frmosourcetype
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // path
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // md5
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // audiotime
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isrecrived
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reserve2
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // reserve3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an existing entity in place from the same columns. Only the stored fields
        // change, so the unstored sender fields such as nikename and icon keep whatever the entity
        // already held.
        entity.setMsgid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFromuid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTouid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFromName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrmosourcetype(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMd5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAudiotime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // getShort(...) != 0 turns any non-zero value into true, so a stored 2 also reads as true.
        // NULL gives null, not false.
        entity.setIsrecrived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setReserve1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReserve2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReserve3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // rowId is the id SQLite reports for the new row. Because MSGID aliases the rowid, it
        // equals the stored msgid; a null msgid inserted into a table whose largest msgid is 41
        // usually comes back as 42 and is set on the entity.
        entity.setMsgid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMsgid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Message objects as changeable in place, which the library relies on
        // to set the key after an insert.
        return true;
    }
    
}
