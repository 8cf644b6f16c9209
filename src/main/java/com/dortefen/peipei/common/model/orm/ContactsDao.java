/*
 * Gives the id-only CONTACTS table its name and entity type. The static createTable and dropTable
 * pass TABLENAME to the three-argument helpers of the same name inherited from IdOnlyDao, and
 * newEntity wraps a key value in a Contacts.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table 'CONTACTS'.
 */
public class ContactsDao extends IdOnlyDao<Contacts> {

    public static final String TABLENAME = "CONTACTS";

    /** Properties of entity Contacts. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected Contacts newEntity(Long id) {
        return new Contacts(id);
    }
}
