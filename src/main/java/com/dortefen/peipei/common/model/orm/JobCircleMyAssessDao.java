/*
 * Maps JobCircleMyAssess objects to the JOB_CIRCLE_MY_ASSESS table, keyed by the rowId string.
 * AbstractDao calls bindValues to fill insert and update statements, and calls readKey and the two
 * readEntity methods to turn cursor rows into objects. All of them address the twelve columns by
 * the ordinals declared in Properties, which match the CREATE TABLE order. deleteByWhere runs a
 * direct delete on the same table, outside the entity methods.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'JOB_CIRCLE_MY_ASSESS'.
*/
public class JobCircleMyAssessDao extends AbstractDao<JobCircleMyAssess, String> {

    public static final String TABLENAME = "JOB_CIRCLE_MY_ASSESS";

    /**
     * Properties of entity JobCircleMyAssess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is the zero-based column position in CREATE TABLE and in cursors, and bind
         * index n + 1 in bindValues: Fromuid, ordinal 4, binds at 5. Adding a column means a new
         * ordinal here and matching changes in createTable, bindValues and both readEntity
         * methods.
         */
        public final static Property RowId = new Property(0, String.class, "rowId", true, "ROW_ID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Comment = new Property(2, String.class, "comment", false, "COMMENT");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Fromuid = new Property(4, Long.class, "fromuid", false, "FROMUID");
        public final static Property Fromname = new Property(5, String.class, "fromname", false, "FROMNAME");
        public final static Property Touid = new Property(6, Long.class, "touid", false, "TOUID");
        public final static Property Toname = new Property(7, String.class, "toname", false, "TONAME");
        public final static Property Sortid = new Property(8, Long.class, "sortid", false, "SORTID");
        public final static Property Stateid = new Property(9, String.class, "stateid", false, "STATEID");
        public final static Property Headimage = new Property(10, String.class, "headimage", false, "HEADIMAGE");
        public final static Property Identity = new Property(11, String.class, "identity", false, "IDENTITY");
    };


    public JobCircleMyAssessDao(DaoConfig config) {
        super(config);
    }
    
    public JobCircleMyAssessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROW_ID is a TEXT key, not an alias of SQLite's rowid, so the table still has its own
        // hidden rowid, which this DAO does not use.
        db.execSQL("CREATE TABLE " + constraint + "'JOB_CIRCLE_MY_ASSESS' (" + //
                "'ROW_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: rowId
                "'TYPE' INTEGER," + // 1: type
                "'COMMENT' TEXT," + // 2: comment
                "'IMAGE' TEXT," + // 3: image
                "'FROMUID' INTEGER," + // 4: fromuid
                "'FROMNAME' TEXT," + // 5: fromname
                "'TOUID' INTEGER," + // 6: touid
                "'TONAME' TEXT," + // 7: toname
                "'SORTID' INTEGER," + // 8: sortid
                "'STATEID' TEXT," + // 9: stateid
                "'HEADIMAGE' TEXT," + // 10: headimage
                "'IDENTITY' TEXT);"); // 11: identity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_CIRCLE_MY_ASSESS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobCircleMyAssess entity) {
        // The compiled statement is reused for each entity; clearing it first makes every null
        // field below bind as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindString(1, rowId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Type is an Integer widened to long for bindLong, and read back with getInt.
            stmt.bindLong(2, type);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Long fromuid = entity.getFromuid();
        if (fromuid != null) {
            stmt.bindLong(5, fromuid);
        }
 
        String fromname = entity.getFromname();
        if (fromname != null) {
            stmt.bindString(6, fromname);
        }
 
        Long touid = entity.getTouid();
        if (touid != null) {
            stmt.bindLong(7, touid);
        }
 
        String toname = entity.getToname();
        if (toname != null) {
            stmt.bindString(8, toname);
        }
 
        Long sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(9, sortid);
        }
 
        String stateid = entity.getStateid();
        if (stateid != null) {
            stmt.bindString(10, stateid);
        }
 
        String headimage = entity.getHeadimage();
        if (headimage != null) {
            stmt.bindString(11, headimage);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(12, identity);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column at the offset is read, giving null for NULL, so greenDAO can look
        // the row up in its identity scope before building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobCircleMyAssess readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read at offset + i. With offset 0, identity is column 11;
        // with offset 3, as when three other columns come first in a joined query, it is column
        // 14. Each NULL column becomes a null field.
        JobCircleMyAssess entity = new JobCircleMyAssess( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comment
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // fromuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromname
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // touid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // toname
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // sortid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stateid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headimage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // identity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobCircleMyAssess entity, int offset) {
        // Overwrites every field of an existing object, in the same column order, so no stale
        // value survives a refresh.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromuid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFromname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTouid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setToname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStateid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeadimage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIdentity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(JobCircleMyAssess entity, long rowId) {
        // The key is the caller-supplied rowId field, so the long that SQLite returns from the
        // insert is not used.
        return entity.getRowId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobCircleMyAssess entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Deletes the rows that match the given WHERE clause (without the WHERE keyword). */
    public void deleteByWhere(String where) {
        // The where string goes into the DELETE statement as given, with no arguments bound, so
        // any values in it must already be quoted, and a null clause deletes every row. The count
        // of deleted rows that delete returns is dropped, and objects already cached in a session
        // are left as they are.
        db.delete(TABLENAME, where, null);
    }
    
}
