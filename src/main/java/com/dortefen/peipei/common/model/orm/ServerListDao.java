/*
 * Maps the SERVER_LIST table onto ServerList objects. It hands its table name to the inherited
 * IdOnlyDao helpers that create and drop the table, and newEntity builds each ServerList from its
 * id alone.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'SERVER_LIST'.
 */
public class ServerListDao extends IdOnlyDao<ServerList> {

    public static final String TABLENAME = "SERVER_LIST";

    /** Properties of entity ServerList. */
    public static class Properties {
        /**
         * The only column: ordinal 0, the primary key, stored under the SQL name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ServerListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ServerList newEntity(Long id) {
        return new ServerList(id);
    }
}
