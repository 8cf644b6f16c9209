/*
 * Maps GuideInfo objects to rows of the GUIDE_INFO table, keyed by the string in its TYPE column
 * rather than by a numeric row id. The static createTable and dropTable methods manage the schema.
 * The overrides are called by the AbstractDao base: bindValues fills insert and update statements,
 * readKey and the two readEntity methods turn cursor rows back into objects, and getKey and
 * updateKeyAfterInsert tell the base which key to use. Several things share the column order 0 to
 * 4: the Properties ordinals, the CREATE TABLE statement, the cursor offsets and the bind indexes.
 * All of them must change together.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GUIDE_INFO".
*/
public class GuideInfoDao extends AbstractDao<GuideInfo, String> {

    public static final String TABLENAME = "GUIDE_INFO";

    /**
     * Properties of entity GuideInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only Type is flagged as the key, matching TYPE PRIMARY KEY in createTable.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "TYPE");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property Reserve1 = new Property(2, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(3, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(4, String.class, "reserve3", false, "RESERVE3");
    };


    public GuideInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GuideInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to true this yields CREATE TABLE IF NOT EXISTS 'GUIDE_INFO' (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GUIDE_INFO' (" + //
                "'TYPE' TEXT PRIMARY KEY NOT NULL ," + // 0: type
                "'VERSION' TEXT," + // 1: version
                "'RESERVE1' TEXT," + // 2: reserve1
                "'RESERVE2' TEXT," + // 3: reserve2
                "'RESERVE3' TEXT);"); // 4: reserve3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GUIDE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideInfo entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // then stays unbound and is written as NULL, not as the previous entity's value. Bind
        // indexes are one-based, equal to the property ordinal plus one. A null type leaves the
        // NOT NULL key column unbound, which SQLite rejects.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(3, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(4, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(5, reserve3);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them. A NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideInfo readEntity(Cursor cursor, int offset) {
        // Builds a new object. The three-argument overload below refills an existing object with
        // the same offset-to-field mapping.
        GuideInfo entity = new GuideInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserve1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserve2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // reserve3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideInfo entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserve1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserve2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(GuideInfo entity, long rowId) {
        // The key is the entity's own type string, not the SQLite row id, so rowId is ignored and
        // inserting never changes the key.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GuideInfo entity) {
        if(entity != null) {
            return entity.getType();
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
