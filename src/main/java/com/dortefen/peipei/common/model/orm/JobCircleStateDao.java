/*
 * Maps JobCircleState objects to the JOB_CIRCLE_STATE SQLite table for greenDAO's AbstractDao,
 * which calls these overrides to bind statement parameters, build entities from cursors and fetch
 * keys. The Properties ordinals, the CREATE TABLE column order, the bind indices and the cursor
 * offsets all follow one sequence: a property with ordinal n is cursor column offset + n and
 * statement parameter n + 1. The key is the caller-supplied stateid string, so an insert never
 * obtains a generated id. Null fields are written as SQL NULL by leaving their parameters unbound.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'JOB_CIRCLE_STATE'.
*/
public class JobCircleStateDao extends AbstractDao<JobCircleState, String> {

    /**
     * The same name appears literally in the SQL of createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "JOB_CIRCLE_STATE";

    /**
     * Properties of entity JobCircleState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true). Its column name STATEID
         * must match the one in createTable.
         */
        public final static Property Stateid = new Property(0, String.class, "stateid", true, "STATEID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Ruserid = new Property(2, Long.class, "ruserid", false, "RUSERID");
        public final static Property Sortid = new Property(3, Long.class, "sortid", false, "SORTID");
        public final static Property Ismine = new Property(4, Integer.class, "ismine", false, "ISMINE");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Distance = new Property(6, String.class, "distance", false, "DISTANCE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Images = new Property(8, String.class, "images", false, "IMAGES");
        public final static Property Cnum = new Property(9, Integer.class, "cnum", false, "CNUM");
        public final static Property Pnum = new Property(10, Integer.class, "pnum", false, "PNUM");
        public final static Property Praise = new Property(11, String.class, "praise", false, "PRAISE");
        public final static Property Comment = new Property(12, String.class, "comment", false, "COMMENT");
        public final static Property Reserve1 = new Property(13, String.class, "reserve1", false, "RESERVE1");
        public final static Property Comyname = new Property(14, String.class, "comyname", false, "COMYNAME");
        public final static Property Comyphone = new Property(15, String.class, "comyphone", false, "COMYPHONE");
        public final static Property Comyadress = new Property(16, String.class, "comyadress", false, "COMYADRESS");
        public final static Property Callnum = new Property(17, String.class, "callnum", false, "CALLNUM");
        public final static Property Laititude = new Property(18, String.class, "laititude", false, "LAITITUDE");
        /**
         * Last ordinal, 19, so each row holds twenty columns; this one is bound as parameter 20
         * and read at offset + 19.
         */
        public final static Property Longtitude = new Property(19, String.class, "longtitude", false, "LONGTITUDE");
    };


    /**
     * Builds the DAO without a session. The second constructor also hands the DaoSession to
     * AbstractDao.
     */
    public JobCircleStateDao(DaoConfig config) {
        super(config);
    }
    
    public JobCircleStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // 'JOB_CIRCLE_STATE' and does nothing when the table is present. With false, it fails on
        // an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the order that readEntity reads by offset and bindValues binds by
        // index. Only STATEID carries PRIMARY KEY NOT NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'JOB_CIRCLE_STATE' (" + //
                "'STATEID' TEXT PRIMARY KEY NOT NULL ," + // 0: stateid
                "'NAME' TEXT," + // 1: name
                "'RUSERID' INTEGER," + // 2: ruserid
                "'SORTID' INTEGER," + // 3: sortid
                "'ISMINE' INTEGER," + // 4: ismine
                "'TYPE' INTEGER," + // 5: type
                "'DISTANCE' TEXT," + // 6: distance
                "'CONTENT' TEXT," + // 7: content
                "'IMAGES' TEXT," + // 8: images
                "'CNUM' INTEGER," + // 9: cnum
                "'PNUM' INTEGER," + // 10: pnum
                "'PRAISE' TEXT," + // 11: praise
                "'COMMENT' TEXT," + // 12: comment
                "'RESERVE1' TEXT," + // 13: reserve1
                "'COMYNAME' TEXT," + // 14: comyname
                "'COMYPHONE' TEXT," + // 15: comyphone
                "'COMYADRESS' TEXT," + // 16: comyadress
                "'CALLNUM' TEXT," + // 17: callnum
                "'LAITITUDE' TEXT," + // 18: laititude
                "'LONGTITUDE' TEXT);"); // 19: longtitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is absent; true makes it a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_CIRCLE_STATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobCircleState entity) {
        // The statement object is reused across entities, so earlier values must be cleared.
        // Otherwise a field that is null now would keep the previous entity's bound value instead
        // of becoming SQL NULL.
        stmt.clearBindings();
 
        // A null stateid leaves parameter 1 unbound, that is NULL, and the NOT NULL primary key
        // then makes the insert fail.
        String stateid = entity.getStateid();
        if (stateid != null) {
            stmt.bindString(1, stateid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Each null check below follows the same rule: skip the bind so the column stays NULL. The
        // index is the property ordinal plus one, here 2 + 1 = 3.
        Long ruserid = entity.getRuserid();
        if (ruserid != null) {
            stmt.bindLong(3, ruserid);
        }
 
        Long sortid = entity.getSortid();
        if (sortid != null) {
            stmt.bindLong(4, sortid);
        }
 
        // Integer values are auto-unboxed and widened to long, because all of them go to INTEGER
        // columns through bindLong.
        Integer ismine = entity.getIsmine();
        if (ismine != null) {
            stmt.bindLong(5, ismine);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(7, distance);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(9, images);
        }
 
        Integer cnum = entity.getCnum();
        if (cnum != null) {
            stmt.bindLong(10, cnum);
        }
 
        Integer pnum = entity.getPnum();
        if (pnum != null) {
            stmt.bindLong(11, pnum);
        }
 
        String praise = entity.getPraise();
        if (praise != null) {
            stmt.bindString(12, praise);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(13, comment);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(14, reserve1);
        }
 
        String comyname = entity.getComyname();
        if (comyname != null) {
            stmt.bindString(15, comyname);
        }
 
        String comyphone = entity.getComyphone();
        if (comyphone != null) {
            stmt.bindString(16, comyphone);
        }
 
        String comyadress = entity.getComyadress();
        if (comyadress != null) {
            stmt.bindString(17, comyadress);
        }
 
        String callnum = entity.getCallnum();
        if (callnum != null) {
            stmt.bindString(18, callnum);
        }
 
        String laititude = entity.getLaititude();
        if (laititude != null) {
            stmt.bindString(19, laititude);
        }
 
        // Highest parameter index, 20, matching the twentieth column, LONGTITUDE.
        String longtitude = entity.getLongtitude();
        if (longtitude != null) {
            stmt.bindString(20, longtitude);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset. When a query places other columns before
        // this table's, offset shifts every read; for example, offset 5 puts STATEID at cursor
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobCircleState readEntity(Cursor cursor, int offset) {
        // Constructs the entity in one call, passing each column by position. The isNull checks
        // turn NULL columns into null fields rather than calling getInt or getLong on them.
        JobCircleState entity = new JobCircleState( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stateid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ruserid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sortid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ismine
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // distance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // images
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // cnum
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // pnum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // praise
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // comment
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // comyname
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // comyphone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // comyadress
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // callnum
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // laititude
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // longtitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobCircleState entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor path. It overwrites every field, the key included.
        entity.setStateid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRuserid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSortid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsmine(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDistance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImages(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCnum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPnum(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPraise(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setComment(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserve1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setComyname(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setComyphone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setComyadress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCallnum(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLaititude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLongtitude(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(JobCircleState entity, long rowId) {
        // The SQLite rowId is ignored because the key is the stateid text. Returning the entity's
        // own id leaves it unchanged after insert.
        return entity.getStateid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobCircleState entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getStateid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true; JobCircleState has setters, which the in-place readEntity above needs.
        return true;
    }
    
}
