/*
 * Binds UserRecommend to the USER_RECOMMEND table by extending IdOnlyDao: the static table helpers
 * pass TABLENAME to the inherited versions, and newEntity supplies the concrete entity for an id.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'USER_RECOMMEND'.
 */
public class UserRecommendDao extends IdOnlyDao<UserRecommend> {

    public static final String TABLENAME = "USER_RECOMMEND";

    /** Properties of entity UserRecommend. */
    public static class Properties {
        /**
         * The only column is _id, a Long primary key at ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public UserRecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Delegating with TABLENAME keeps the table name in a single constant.
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected UserRecommend newEntity(Long id) {
        // The one type-specific step this DAO adds: wrapping an id in a UserRecommend.
        return new UserRecommend(id);
    }
}
