/*
 * Maps BangbangTeamMsgs objects to the BANGBANG_TEAM_MSGS SQLite table for greenDAO's AbstractDao.
 * The Properties ordinals, the column order in createTable, the 1-based bind indices in bindValues
 * and the cursor offsets in both readEntity forms describe the same seven columns, so a column
 * added or moved must change all of them together. AbstractDao calls bindValues to write rows and
 * readEntity to turn query results into objects, and updateKeyAfterInsert writes the generated row
 * id back into the entity.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'BANGBANG_TEAM_MSGS'.
*/
public class BangbangTeamMsgsDao extends AbstractDao<BangbangTeamMsgs, Long> {

    public static final String TABLENAME = "BANGBANG_TEAM_MSGS";

    /**
     * Properties of entity BangbangTeamMsgs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table; Id is the only primary key and maps
         * to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message = new Property(1, String.class, "message", false, "MESSAGE");
        public final static Property Checkdate = new Property(2, Long.class, "checkdate", false, "CHECKDATE");
        public final static Property Datetime = new Property(3, Long.class, "datetime", false, "DATETIME");
        public final static Property Resultmsg = new Property(4, String.class, "resultmsg", false, "RESULTMSG");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
    };


    public BangbangTeamMsgsDao(DaoConfig config) {
        super(config);
    }
    
    public BangbangTeamMsgsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite give each row inserted with a null id a new key that is never
        // reused, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "'BANGBANG_TEAM_MSGS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MESSAGE' TEXT," + // 1: message
                "'CHECKDATE' INTEGER," + // 2: checkdate
                "'DATETIME' INTEGER," + // 3: datetime
                "'RESULTMSG' TEXT," + // 4: resultmsg
                "'STATE' INTEGER," + // 5: state
                "'TYPE' INTEGER);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANGBANG_TEAM_MSGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BangbangTeamMsgs entity) {
        // Clearing first means a field left unbound because it is null goes in as SQL NULL, not as
        // a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the column ordinal; a null id lets SQLite assign
            // the next key.
            stmt.bindLong(1, id);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(2, message);
        }
 
        Long checkdate = entity.getCheckdate();
        if (checkdate != null) {
            stmt.bindLong(3, checkdate);
        }
 
        Long datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(4, datetime);
        }
 
        String resultmsg = entity.getResultmsg();
        if (resultmsg != null) {
            stmt.bindString(5, resultmsg);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            // Integer state and type are widened to long for bindLong and read back with getInt.
            stmt.bindLong(6, state);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the key is the first of them,
        // and an SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BangbangTeamMsgs readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, checking isNull for each column so a
        // NULL stays null rather than being read as a number or string.
        BangbangTeamMsgs entity = new BangbangTeamMsgs( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // checkdate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // datetime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resultmsg
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BangbangTeamMsgs entity, int offset) {
        // Refills an existing entity in place with the same offsets as the constructor form, so
        // both forms must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCheckdate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDatetime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setResultmsg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BangbangTeamMsgs entity, long rowId) {
        // Copies the generated row id into the entity, so after an insert it can be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BangbangTeamMsgs entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao update existing rows of this table by key.
        return true;
    }
    
}
