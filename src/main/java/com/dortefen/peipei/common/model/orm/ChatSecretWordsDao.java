/*
 * Maps ChatSecretWords objects to the CHAT_SECRET_WORDS table for greenDAO's AbstractDao.
 * bindValues writes the five columns, the two readEntity forms turn query rows back into objects,
 * and updateKeyAfterInsert copies the generated _id into the entity. The createTable order,
 * Properties ordinals, bind indices and cursor offsets describe the same columns and must change
 * together. The Boolean unused is the only field that needs a conversion, since it is kept in an
 * INTEGER column.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table 'CHAT_SECRET_WORDS'.
*/
public class ChatSecretWordsDao extends AbstractDao<ChatSecretWords, Long> {

    public static final String TABLENAME = "CHAT_SECRET_WORDS";

    /**
     * Properties of entity ChatSecretWords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Issueid = new Property(1, Long.class, "issueid", false, "ISSUEID");
        public final static Property Issue = new Property(2, String.class, "issue", false, "ISSUE");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        /**
         * Declared Boolean although the column is INTEGER; bindValues and readEntity do the 1/0
         * conversion.
         */
        public final static Property Unused = new Property(4, Boolean.class, "unused", false, "UNUSED");
    };


    public ChatSecretWordsDao(DaoConfig config) {
        super(config);
    }
    
    public ChatSecretWordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped rather than failing when the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_SECRET_WORDS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ISSUEID' INTEGER," + // 1: issueid
                "'ISSUE' TEXT," + // 2: issue
                "'ANSWER' TEXT," + // 3: answer
                "'UNUSED' INTEGER);"); // 4: unused
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_SECRET_WORDS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatSecretWords entity) {
        // Cleared first so any field that is null, and therefore not bound below, is written as
        // SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long issueid = entity.getIssueid();
        if (issueid != null) {
            // issueid is an ordinary INTEGER column, separate from the local row key id bound at
            // index 1.
            stmt.bindLong(2, issueid);
        }
 
        String issue = entity.getIssue();
        if (issue != null) {
            stmt.bindString(3, issue);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
 
        Boolean unused = entity.getUnused();
        if (unused != null) {
            // true is stored as 1 and false as 0; for example unused = false binds 0, which reads
            // back as false.
            stmt.bindLong(5, unused ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at offset; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatSecretWords readEntity(Cursor cursor, int offset) {
        // A non-zero unused column reads as true and 0 as false, so a stored 2 would also read
        // true; NULL stays null.
        ChatSecretWords entity = new ChatSecretWords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // issueid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answer
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // unused
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatSecretWords entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIssue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Same 1/0 conversion as the constructor form, applied to an existing entity.
        entity.setUnused(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatSecretWords entity, long rowId) {
        // Stores the generated id so the object can be updated or deleted by key after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatSecretWords entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets AbstractDao update existing rows by key.
        return true;
    }
    
}
