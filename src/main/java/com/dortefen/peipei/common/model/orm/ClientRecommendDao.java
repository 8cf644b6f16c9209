/*
 * Maps ClientRecommend beans to the four-column CLIENT_RECOMMEND table for the greenDAO
 * AbstractDao base class. bindValues fills statement parameters from the getters, readEntity
 * rebuilds beans from cursor rows, and updateKeyAfterInsert writes the generated _id back. Every
 * method addresses columns by position, so the Properties ordinals, the createTable order and the
 * indices used below must change together.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'CLIENT_RECOMMEND'.
*/
public class ClientRecommendDao extends AbstractDao<ClientRecommend, Long> {

    public static final String TABLENAME = "CLIENT_RECOMMEND";

    /**
     * Properties of entity ClientRecommend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Bind index is ordinal plus one and cursor index is offset plus ordinal, so Unread at
         * ordinal 3 binds at index 4 and reads at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fromuid = new Property(1, Long.class, "fromuid", false, "FROMUID");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property Unread = new Property(3, Integer.class, "unread", false, "UNREAD");
    };


    public ClientRecommendDao(DaoConfig config) {
        super(config);
    }
    
    public ClientRecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, execSQL throws when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CLIENT_RECOMMEND' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FROMUID' INTEGER," + // 1: fromuid
                "'TIME' INTEGER," + // 2: time
                "'UNREAD' INTEGER);"); // 3: unread
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLIENT_RECOMMEND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ClientRecommend entity) {
        // Null fields are skipped below, so this clear stops a reused statement from keeping the
        // last entity's values in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Left unbound when null, so SQLite picks the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fromuid = entity.getFromuid();
        if (fromuid != null) {
            stmt.bindLong(2, fromuid);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
 
        Integer unread = entity.getUnread();
        if (unread != null) {
            // The Integer is widened to long; the column is INTEGER either way.
            stmt.bindLong(4, unread);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's block, so a NULL cell gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClientRecommend readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order (id, fromuid, time, unread), and each column is
        // checked with isNull so that NULL becomes null rather than 0.
        ClientRecommend entity = new ClientRecommend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fromuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // unread
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClientRecommend entity, int offset) {
        // Overwrites all four fields of an existing instance from the same columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUnread(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ClientRecommend entity, long rowId) {
        // Copies the inserted row id into the bean so it knows its key after an insert with a null
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClientRecommend entity) {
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
