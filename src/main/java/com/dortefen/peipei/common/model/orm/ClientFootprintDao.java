/*
 * Maps ClientFootprint beans to the CLIENT_FOOTPRINT table for the greenDAO AbstractDao base
 * class. bindValues turns a bean into statement parameters, the two readEntity methods turn a
 * cursor row back into a bean, and updateKeyAfterInsert copies the generated _id into the bean.
 * The Properties ordinals, the createTable column order and the bind and cursor indices must stay
 * aligned, since each method addresses columns by position only.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'CLIENT_FOOTPRINT'.
*/
public class ClientFootprintDao extends AbstractDao<ClientFootprint, Long> {

    public static final String TABLENAME = "CLIENT_FOOTPRINT";

    /**
     * Properties of entity ClientFootprint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Bind index is ordinal plus one and cursor index is offset plus ordinal, so Url at
         * ordinal 10 binds at index 11 and reads at offset + 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fromuid = new Property(1, Long.class, "fromuid", false, "FROMUID");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property Unread = new Property(3, Integer.class, "unread", false, "UNREAD");
        public final static Property Showname = new Property(4, String.class, "showname", false, "SHOWNAME");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        public final static Property Tid = new Property(6, String.class, "tid", false, "TID");
        public final static Property Postid = new Property(7, String.class, "postid", false, "POSTID");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Posttime = new Property(9, String.class, "posttime", false, "POSTTIME");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
    };


    public ClientFootprintDao(DaoConfig config) {
        super(config);
    }
    
    public ClientFootprintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails, and execSQL throws, if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable and has no default, so fields left null on insert
        // simply hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'CLIENT_FOOTPRINT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FROMUID' INTEGER," + // 1: fromuid
                "'TIME' INTEGER," + // 2: time
                "'UNREAD' INTEGER," + // 3: unread
                "'SHOWNAME' TEXT," + // 4: showname
                "'DATA' TEXT," + // 5: data
                "'TID' TEXT," + // 6: tid
                "'POSTID' TEXT," + // 7: postid
                "'TITLE' TEXT," + // 8: title
                "'POSTTIME' TEXT," + // 9: posttime
                "'URL' TEXT);"); // 10: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLIENT_FOOTPRINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ClientFootprint entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's value into a
        // column whose field is null now, because null fields are skipped rather than bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next AUTOINCREMENT row id.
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
            // The Integer is widened to long for binding; it lands in the INTEGER column either
            // way.
            stmt.bindLong(4, unread);
        }
 
        // Only null is skipped; an empty string is bound and stored as empty text, not NULL.
        String showname = entity.getShowname();
        if (showname != null) {
            stmt.bindString(5, showname);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(7, tid);
        }
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(8, postid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String posttime = entity.getPosttime();
        if (posttime != null) {
            stmt.bindString(10, posttime);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from the first column of this entity's block, returning null for a
        // NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClientFootprint readEntity(Cursor cursor, int offset) {
        // Checks isNull before each getter so that NULL cells become null instead of 0 or an empty
        // value. Argument order must follow the constructor's parameter order, which matches the
        // column order.
        ClientFootprint entity = new ClientFootprint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fromuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // unread
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // postid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // posttime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClientFootprint entity, int offset) {
        // Same mapping as the constructing readEntity, applied to an existing instance; every
        // field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromuid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUnread(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setShowname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPostid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPosttime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ClientFootprint entity, long rowId) {
        // Stores the row id returned by the insert in the bean, so a footprint inserted with a
        // null id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClientFootprint entity) {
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
