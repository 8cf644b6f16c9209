/*
 * Maps ImageAssistant objects to the IMAGE_ASSISTANT table, keyed by the md5 string. greenDAO's
 * AbstractDao calls bindValues to fill insert and update statements, and calls readKey and
 * readEntity to turn cursor rows back into objects. Column positions follow the ordinals in
 * Properties and the order of the CREATE TABLE columns, which must stay in step.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'IMAGE_ASSISTANT'.
*/
public class ImageAssistantDao extends AbstractDao<ImageAssistant, String> {

    public static final String TABLENAME = "IMAGE_ASSISTANT";

    /**
     * Properties of entity ImageAssistant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is the column's zero-based position in CREATE TABLE and in cursors, and its
         * bind index is n + 1; Md5 alone is flagged as the primary key.
         */
        public final static Property Md5 = new Property(0, String.class, "md5", true, "MD5");
        public final static Property Uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
    };


    public ImageAssistantDao(DaoConfig config) {
        super(config);
    }
    
    public ImageAssistantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MD5 is a TEXT key rather than an INTEGER rowid alias, so SQLite keeps a separate hidden
        // rowid, which this DAO never uses as the key.
        db.execSQL("CREATE TABLE " + constraint + "'IMAGE_ASSISTANT' (" + //
                "'MD5' TEXT PRIMARY KEY NOT NULL ," + // 0: md5
                "'UID' INTEGER," + // 1: uid
                "'IMG' TEXT," + // 2: img
                "'TIME' INTEGER," + // 3: time
                "'STATUS' INTEGER);"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'IMAGE_ASSISTANT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageAssistant entity) {
        // The statement is reused across rows, so clearing it first makes a null field bind as
        // NULL rather than keep the previous row's value.
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Status is widened from Integer to long for bindLong and read back with getInt.
            stmt.bindLong(5, status);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageAssistant readEntity(Cursor cursor, int offset) {
        // Each column sits at offset plus its ordinal. With offset 0, md5 is read from column 0
        // and status from column 4; with offset 5, as when these columns follow another table's
        // five, status comes from column 9.
        ImageAssistant entity = new ImageAssistant( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // md5
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageAssistant entity, int offset) {
        entity.setMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ImageAssistant entity, long rowId) {
        // The rowId is ignored because the key is md5, which is already set on the entity before
        // the insert.
        return entity.getMd5();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ImageAssistant entity) {
        if(entity != null) {
            return entity.getMd5();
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
