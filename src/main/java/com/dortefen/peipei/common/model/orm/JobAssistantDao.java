/*
 * Binds the JOB_ASSISTANT table to JobAssistant rows through IdOnlyDao: the table name drives the
 * shared create and drop statements, and newEntity wraps each id read from a cursor.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'JOB_ASSISTANT'.
 */
public class JobAssistantDao extends IdOnlyDao<JobAssistant> {

    public static final String TABLENAME = "JOB_ASSISTANT";

    /** Properties of entity JobAssistant. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public JobAssistantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected JobAssistant newEntity(Long id) {
        // The id arrives from readKey, which passes null through when the column is NULL.
        return new JobAssistant(id);
    }
}
