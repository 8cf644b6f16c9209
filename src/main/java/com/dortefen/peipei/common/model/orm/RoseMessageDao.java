/*
 * Maps RoseMessage objects to the ROSE_MESSAGE SQLite table for greenDAO, keyed by msgid. Its
 * twelve columns appear in one order in the Properties ordinals, the CREATE TABLE statement, the
 * 1-based indexes of bindValues and the cursor offsets of both readEntity forms, and all four must
 * change together. An insert binds through bindValues and then takes the row id SQLite assigned
 * through updateKeyAfterInsert. A read builds or refills an entity from a cursor, turning NULL
 * columns into null fields.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'ROSE_MESSAGE'.
*/
public class RoseMessageDao extends AbstractDao<RoseMessage, Long> {

    public static final String TABLENAME = "ROSE_MESSAGE";

    /**
     * Properties of entity RoseMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. Ordinals run from 0 to 11; each equals the column's
         * cursor position and is one below its bind index.
         */
        public final static Property Msgid = new Property(0, Long.class, "msgid", true, "MSGID");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Fromuid = new Property(2, Long.class, "fromuid", false, "FROMUID");
        public final static Property FromName = new Property(3, String.class, "fromName", false, "FROM_NAME");
        public final static Property PId = new Property(4, String.class, "pId", false, "P_ID");
        public final static Property PName = new Property(5, String.class, "pName", false, "P_NAME");
        public final static Property PImage = new Property(6, String.class, "pImage", false, "P_IMAGE");
        public final static Property PDes = new Property(7, String.class, "pDes", false, "P_DES");
        /**
         * Boolean flag kept in an INTEGER column as 1 or 0.
         */
        public final static Property Unread = new Property(8, Boolean.class, "unread", false, "UNREAD");
        public final static Property Reserve1 = new Property(9, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(10, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(11, String.class, "reserve3", false, "RESERVE3");
    };


    public RoseMessageDao(DaoConfig config) {
        super(config);
    }
    
    public RoseMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSGID INTEGER PRIMARY KEY makes the column SQLite's rowid alias, so a row inserted
        // without a msgid gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "'ROSE_MESSAGE' (" + //
                "'MSGID' INTEGER PRIMARY KEY ," + // 0: msgid
                "'TIME' INTEGER," + // 1: time
                "'FROMUID' INTEGER," + // 2: fromuid
                "'FROM_NAME' TEXT," + // 3: fromName
                "'P_ID' TEXT," + // 4: pId
                "'P_NAME' TEXT," + // 5: pName
                "'P_IMAGE' TEXT," + // 6: pImage
                "'P_DES' TEXT," + // 7: pDes
                "'UNREAD' INTEGER," + // 8: unread
                "'RESERVE1' TEXT," + // 9: reserve1
                "'RESERVE2' TEXT," + // 10: reserve2
                "'RESERVE3' TEXT);"); // 11: reserve3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ROSE_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RoseMessage entity) {
        // The statement is reused, so it is cleared first; each null field below must end up as
        // NULL, not as a value left over from the previous entity.
        stmt.clearBindings();
 
        Long msgid = entity.getMsgid();
        if (msgid != null) {
            // The bind index is the ordinal plus one: pName, with ordinal 5, binds at 6.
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
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }
 
        String pId = entity.getPId();
        if (pId != null) {
            stmt.bindString(5, pId);
        }
 
        String pName = entity.getPName();
        if (pName != null) {
            stmt.bindString(6, pName);
        }
 
        String pImage = entity.getPImage();
        if (pImage != null) {
            stmt.bindString(7, pImage);
        }
 
        String pDes = entity.getPDes();
        if (pDes != null) {
            stmt.bindString(8, pDes);
        }
 
        Boolean unread = entity.getUnread();
        if (unread != null) {
            // true binds 1 and false binds 0. A null flag leaves the parameter cleared, so the
            // column gets NULL.
            stmt.bindLong(9, unread ? 1l: 0l);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(10, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(11, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(12, reserve3);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RoseMessage readEntity(Cursor cursor, int offset) {
        // Builds the entity from twelve columns in RoseMessage constructor order. With offset 4,
        // msgid is read from column 4 and reserve3 from column 15.
        RoseMessage entity = new RoseMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // msgid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fromuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pImage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pDes
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // unread
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // reserve1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // reserve2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // reserve3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoseMessage entity, int offset) {
        // Refills an existing RoseMessage in place and overwrites all twelve stored fields; any
        // field whose column is NULL becomes null.
        entity.setMsgid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFromuid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFromName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPDes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero unread value reads as true, and NULL gives null.
        entity.setUnread(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setReserve1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReserve2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserve3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RoseMessage entity, long rowId) {
        // Copies the row id that SQLite assigned, which equals MSGID because that column aliases
        // the rowid.
        entity.setMsgid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RoseMessage entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getMsgid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the library change the entity in place, for example to set its key
        // after an insert.
        return true;
    }
    
}
