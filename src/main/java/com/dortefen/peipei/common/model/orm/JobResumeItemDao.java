/*
 * Maps JobResumeItem, whose table holds only an _id key, through IdOnlyDao. createTable and
 * dropTable just pass TABLENAME to IdOnlyDao's three-argument helpers, and newEntity wraps an id
 * in a JobResumeItem.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'JOB_RESUME_ITEM'.
 */
public class JobResumeItemDao extends IdOnlyDao<JobResumeItem> {

    public static final String TABLENAME = "JOB_RESUME_ITEM";

    /** Properties of entity JobResumeItem. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public JobResumeItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected JobResumeItem newEntity(Long id) {
        // Overrides IdOnlyDao's factory so that it gets the concrete entity type for a given id.
        return new JobResumeItem(id);
    }
}
