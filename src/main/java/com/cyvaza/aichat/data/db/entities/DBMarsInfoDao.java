/*
 * Acts as the greenDAO AbstractDao for DBMarsInfo, stored in the MARS_INFO table as an
 * auto-assigned Long _id, a required integer U_ID and nullable MARS_INFO_JSON text. createTable
 * and dropTable manage the schema. bindValues fills statement parameters 1 to 3, and readKey and
 * both readEntity forms read the columns back from a cursor offset. Unlike the nullable columns,
 * U_ID is always bound and always read as a plain long, matching the entity's primitive field.
 * updateKeyAfterInsert copies the row id from each insert onto the entity.
 */
package com.cyvaza.aichat.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DBMarsInfoDao extends AbstractDao<DBMarsInfo, Long> {
    public static final String TABLENAME = "MARS_INFO";
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The type is long.class, not Long.class, because the entity field is primitive; this is
         * why the schema below marks U_ID NOT NULL.
         */
        public static final Property UId = new Property(1, long.class, "uId", false, "U_ID");
        public static final Property MarsInfoJson = new Property(2, String.class, "marsInfoJson", false, "MARS_INFO_JSON");
    }
    public DBMarsInfoDao(DaoConfig config) {
        super(config);
    }

    public DBMarsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // U_ID INTEGER NOT NULL makes SQLite reject a row without a uid, but the entity always
        // supplies one, defaulting to 0.
        db.execSQL("CREATE TABLE " + constraint + "\"MARS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" INTEGER NOT NULL ," + // 1: uId
                "\"MARS_INFO_JSON\" TEXT);");  // 2: marsInfoJson
    }
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARS_INFO\"";
        db.execSQL(sql);
    }
    @Override
    public final void bindValues(DatabaseStatement stmt, DBMarsInfo entity) {
        // The statement is cleared so that a null id or null marsInfoJson from this entity does
        // not reuse the previous entity's bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, because getUId returns a primitive long; an entity never
        // given a uid is stored with U_ID 0.
        stmt.bindLong(2, entity.getUId());

        String marsInfoJson = entity.getMarsInfoJson();
        if (marsInfoJson != null) {
            stmt.bindString(3, marsInfoJson);
        }
    }
    @Override
    public final void bindValues(SQLiteStatement stmt, DBMarsInfo entity) {
        // Same logic for SQLiteStatement; keep it in step with the overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUId());

        String marsInfoJson = entity.getMarsInfoJson();
        if (marsInfoJson != null) {
            stmt.bindString(3, marsInfoJson);
        }
    }
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key occupies the first column at offset + 0; for example, with offset 0, _id is
        // cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    @Override
    public DBMarsInfo readEntity(Cursor cursor, int offset) {
        // uId is read with getLong and no isNull check, which relies on the NOT NULL constraint on
        // U_ID.
        DBMarsInfo entity = new DBMarsInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // uId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // marsInfoJson
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, DBMarsInfo entity, int offset) {
        // In-place variant; it sets uId unconditionally, like the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.getLong(offset + 1));
        entity.setMarsInfoJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    @Override
    public final Long updateKeyAfterInsert(DBMarsInfo entity, long rowId) {
        // Runs after an insert with the id SQLite assigned, so a freshly inserted entity no longer
        // has a null id.
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(DBMarsInfo entity) {
        // Returns null for a null entity as well as for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    @Override
    public boolean hasKey(DBMarsInfo entity) {
        // Looks only at id; uId plays no part in identity.
        return entity.getId() != null;
    }
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
}
