/*
 * Gives greenDAO an AbstractDao for DBEntry objects, stored in the ENTRY table as an auto-assigned
 * Long _id plus two nullable text columns, KEY and VALUE. The static createTable and dropTable
 * methods manage the schema. bindValues writes an entity's id, key and value into statement
 * parameters 1 to 3, skipping nulls. readKey and both readEntity forms read the same columns back
 * from a cursor at a caller-given offset. When the base class inserts a row, it hands the new row
 * id to updateKeyAfterInsert, which sets it on the entity.
 */
package com.cyvaza.aichat.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DBEntryDao extends AbstractDao<DBEntry, Long> {
    public static final String TABLENAME = "ENTRY";
    /**
     * Ordinals 0 to 2 give each column's position relative to the cursor offset; only Id is
     * flagged as primary key, and it maps to the _id column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property Value = new Property(2, String.class, "value", false, "VALUE");
    }
    public DBEntryDao(DaoConfig config) {
        super(config);
    }

    public DBEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false produces a plain CREATE TABLE, which fails if ENTRY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY and VALUE are both nullable TEXT with no uniqueness rule, so two rows may hold the
        // same key.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT);");  // 2: value
    }
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTRY\"";
        db.execSQL(sql);
    }
    @Override
    public final void bindValues(DatabaseStatement stmt, DBEntry entity) {
        // The statement may still hold the last entity's values; clearing it makes every skipped
        // null field go in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // If no id is bound, parameter 1 stays NULL and SQLite generates the _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }
    @Override
    public final void bindValues(SQLiteStatement stmt, DBEntry entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; the two must bind the same
        // indices.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null only when the key column is NULL; otherwise it returns the stored long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    @Override
    public DBEntry readEntity(Cursor cursor, int offset) {
        // Reads key and value with getString after an isNull check, so empty strings and NULL stay
        // distinct.
        DBEntry entity = new DBEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, DBEntry entity, int offset) {
        // Overwrites all three fields of the given object, including setting them to null where
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    @Override
    public final Long updateKeyAfterInsert(DBEntry entity, long rowId) {
        // Stores the SQLite row id on the entity and returns it, so later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(DBEntry entity) {
        // Null-safe, unlike hasKey below, which calls getId directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    @Override
    public boolean hasKey(DBEntry entity) {
        // True means the entity already carries a key, whether it came from an insert, a read or
        // the caller.
        return entity.getId() != null;
    }
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
