/*
 * Binds the CUSTOMERS table to Customers rows by supplying IdOnlyDao's hooks: the table name for
 * its create and drop statements, and newEntity to wrap each id read from a cursor.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'CUSTOMERS'.
 */
public class CustomersDao extends IdOnlyDao<Customers> {

    public static final String TABLENAME = "CUSTOMERS";

    /** Properties of entity Customers. */
    public static class Properties {
        /**
         * Ordinal 0 and column '_id' must match the lone column that IdOnlyDao.createTable builds.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public CustomersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Customers newEntity(Long id) {
        return new Customers(id);
    }
}
