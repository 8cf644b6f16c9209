/*
 * Maps JobTopic objects to the JOB_TOPIC SQLite table for greenDAO's AbstractDao, with ordinal n
 * at cursor column offset + n and statement parameter n + 1. The _id key is optional on insert.
 * Left null, it stays unbound and SQLite generates it, after which updateKeyAfterInsert copies it
 * into the entity.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'JOB_TOPIC'.
*/
public class JobTopicDao extends AbstractDao<JobTopic, Long> {

    public static final String TABLENAME = "JOB_TOPIC";

    /**
     * Properties of entity JobTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The column name is _id, not ID, and createTable uses the same '_id'.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Topicname = new Property(1, String.class, "topicname", false, "TOPICNAME");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
    };


    public JobTopicDao(DaoConfig config) {
        super(config);
    }
    
    public JobTopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so generated ids keep
        // rising.
        db.execSQL("CREATE TABLE " + constraint + "'JOB_TOPIC' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TOPICNAME' TEXT," + // 1: topicname
                "'TIME' INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_TOPIC'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobTopic entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the row id. An id that is set is
        // inserted as given and conflicts if already present.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String topicname = entity.getTopicname();
        if (topicname != null) {
            stmt.bindString(2, topicname);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at offset + 0 as a nullable Long, matching the boxed id field.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobTopic readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 2, mapping NULL columns to null fields.
        JobTopic entity = new JobTopic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topicname
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobTopic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JobTopic entity, long rowId) {
        // Stores the generated row id in the entity and returns it as the key. For example, a
        // JobTopic inserted with a null id ends with id 7 if SQLite assigned 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JobTopic entity) {
        // A null entity gives a null key, and so does a topic that was never inserted.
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
