/*
 * Maps DBCirclePost objects to and from the DBCIRCLE_POST SQLite table as a greenDAO AbstractDao
 * keyed by a Long row id. createTable and dropTable build and remove the schema. bindValues copies
 * an entity's three fields into a prepared statement's parameters, and readKey and the two
 * readEntity forms pull the same three columns back from a cursor starting at a given offset.
 * After an insert, the base class passes the new row id to updateKeyAfterInsert, which stores it
 * on the entity so that getKey and hasKey then report it.
 */
package com.cyvaza.aichat.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DBCirclePostDao extends AbstractDao<DBCirclePost, Long> {
    public static final String TABLENAME = "DBCIRCLE_POST";
    /**
     * The first argument is the column's 0-based position, matching the cursor offsets used below;
     * the boolean marks the primary key, and the last string is the SQL column name.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Json = new Property(1, String.class, "json", false, "JSON");
        public static final Property Uid = new Property(2, Long.class, "uid", false, "UID");
    }
    public DBCirclePostDao(DaoConfig config) {
        super(config);
    }

    public DBCirclePostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the id when none is
        // bound; JSON and UID have no NOT NULL constraint and accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCIRCLE_POST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON\" TEXT," + // 1: json
                "\"UID\" INTEGER);");  // 2: uid
    }
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCIRCLE_POST\"";
        db.execSQL(sql);
    }
    @Override
    public final void bindValues(DatabaseStatement stmt, DBCirclePost entity) {
        // A null field is skipped rather than bound, so the reused statement must be cleared
        // first; without this, it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are 1-based, one above the Property ordinal: id is 1, json is 2,
            // uid is 3.
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
    }
    @Override
    public final void bindValues(SQLiteStatement stmt, DBCirclePost entity) {
        // Same binding for the platform SQLiteStatement type; both overloads must change together
        // if a column is added.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
    }
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor; with offset 3, _id is read
        // from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    @Override
    public DBCirclePost readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL in the table becomes a null field
        // rather than whatever getLong or getString return for NULL.
        DBCirclePost entity = new DBCirclePost(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // uid
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, DBCirclePost entity, int offset) {
        // Refills an existing object in place, using the same column order and null handling as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    @Override
    public final Long updateKeyAfterInsert(DBCirclePost entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it back makes the in-memory
        // object match the stored row.
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(DBCirclePost entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    @Override
    public boolean hasKey(DBCirclePost entity) {
        // An entity whose id is still null is treated as not yet stored.
        return entity.getId() != null;
    }
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
