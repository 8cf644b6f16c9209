/*
 * Maps the LOCAL_USER table onto LocalUser objects. It passes its table name to the inherited
 * IdOnlyDao helpers that create and drop the table, and newEntity builds each LocalUser from its
 * id alone.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'LOCAL_USER'.
 */
public class LocalUserDao extends IdOnlyDao<LocalUser> {

    public static final String TABLENAME = "LOCAL_USER";

    /** Properties of entity LocalUser. */
    public static class Properties {
        /**
         * Id is the only column. It is ordinal 0 and the primary key, and it is stored under the
         * SQL name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public LocalUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected LocalUser newEntity(Long id) {
        return new LocalUser(id);
    }
}
