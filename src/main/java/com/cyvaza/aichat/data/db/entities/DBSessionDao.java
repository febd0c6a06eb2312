/*
 * Maps DBSession objects to rows of the SESSION table and back for greenDAO. createTable fixes the
 * column order. The Properties ordinals, the 1-based statement indices in both bindValues
 * overloads and the 0-based cursor offsets in readKey and both readEntity overloads all follow
 * that same order, so a column added or moved must be changed in every one of them together. An
 * insert binds a null id so SQLite picks the key, then updateKeyAfterInsert copies the new row id
 * back into the entity, where getKey and hasKey find it later.
 */
package com.cyvaza.aichat.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/** 
 * DAO for table "SESSION".
*/
public class DBSessionDao extends AbstractDao<DBSession, Long> {

    /**
     * Table name for the SESSION table; createTable and dropTable spell the name out literally in
     * their SQL instead of using this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity DBSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal N here is the cursor column offset + N and the statement index N + 1 used below.
         * Id is the only property whose primary-key flag is true, and it maps to the _id column
         * rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SetReceive = new Property(1, int.class, "setReceive", false, "SET_RECEIVE");
        public final static Property SetHide = new Property(2, int.class, "setHide", false, "SET_HIDE");
        public final static Property SetTop = new Property(3, int.class, "setTop", false, "SET_TOP");
        public final static Property SetSave = new Property(4, int.class, "setSave", false, "SET_SAVE");
        public final static Property IsSend = new Property(5, int.class, "isSend", false, "IS_SEND");
        public final static Property DialogKey = new Property(6, String.class, "dialogKey", false, "DIALOG_KEY");
        public final static Property ShowName = new Property(7, String.class, "showName", false, "SHOW_NAME");
        public final static Property ShowPhoto = new Property(8, String.class, "showPhoto", false, "SHOW_PHOTO");
        public final static Property UIdDialog = new Property(9, Long.class, "uIdDialog", false, "U_ID_DIALOG");
        public final static Property ShowType = new Property(10, int.class, "showType", false, "SHOW_TYPE");
        public final static Property Session_type = new Property(11, int.class, "session_type", false, "SESSION_TYPE");
        public final static Property Sender_id = new Property(12, long.class, "sender_id", false, "SENDER_ID");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property Text = new Property(14, String.class, "text", false, "TEXT");
        public final static Property Time = new Property(15, long.class, "time", false, "TIME");
        public final static Property Send_status = new Property(16, int.class, "send_status", false, "SEND_STATUS");
        /**
         * Read_status is the only boolean property; its INTEGER column holds 1 or 0, converted in
         * bindValues and readEntity.
         */
        public final static Property Read_status = new Property(17, boolean.class, "read_status", false, "READ_STATUS");
        public final static Property Unread_count = new Property(18, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property Is_delete = new Property(19, int.class, "is_delete", false, "IS_DELETE");
        public final static Property Login_uid = new Property(20, long.class, "login_uid", false, "LOGIN_UID");
        public final static Property LevelDataJson = new Property(21, String.class, "levelDataJson", false, "LEVEL_DATA_JSON");
        public final static Property OptDataJson = new Property(22, String.class, "optDataJson", false, "OPT_DATA_JSON");
    }


    /**
     * Builds a DAO not attached to any DaoSession; DaoSession uses the two-argument constructor
     * below.
     */
    public DBSessionDao(DaoConfig config) {
        super(config);
    }
    
    public DBSessionDao(DaoConfig config, com.cyvaza.aichat.data.db.entities.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing SESSION table is left as it is instead of making the
        // statement fail; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, U_ID_DIALOG and the TEXT columns accept NULL, exactly the fields that
        // bindValues binds conditionally and readEntity checks with isNull. Every other column is
        // NOT NULL and backs a primitive int, long or boolean field. _id as INTEGER PRIMARY KEY is
        // SQLite's rowid, and AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SET_RECEIVE\" INTEGER NOT NULL ," + // 1: setReceive
                "\"SET_HIDE\" INTEGER NOT NULL ," + // 2: setHide
                "\"SET_TOP\" INTEGER NOT NULL ," + // 3: setTop
                "\"SET_SAVE\" INTEGER NOT NULL ," + // 4: setSave
                "\"IS_SEND\" INTEGER NOT NULL ," + // 5: isSend
                "\"DIALOG_KEY\" TEXT," + // 6: dialogKey
                "\"SHOW_NAME\" TEXT," + // 7: showName
                "\"SHOW_PHOTO\" TEXT," + // 8: showPhoto
                "\"U_ID_DIALOG\" INTEGER," + // 9: uIdDialog
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 10: showType
                "\"SESSION_TYPE\" INTEGER NOT NULL ," + // 11: session_type
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 12: sender_id
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"TEXT\" TEXT," + // 14: text
                "\"TIME\" INTEGER NOT NULL ," + // 15: time
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 16: send_status
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 17: read_status
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 18: unread_count
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 19: is_delete
                "\"LOGIN_UID\" INTEGER NOT NULL ," + // 20: login_uid
                "\"LEVEL_DATA_JSON\" TEXT," + // 21: levelDataJson
                "\"OPT_DATA_JSON\" TEXT);"); // 22: optDataJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error, which DaoMaster.dropAllTables
        // relies on when DevOpenHelper drops every table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, DBSession entity) {
        // A statement may be reused, and a null field below is simply skipped. Without this clear
        // it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 as NULL so SQLite assigns the next _id on insert; a non-null id
        // is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameters start at 1, so each index is the property ordinal plus one, e.g.
        // setReceive with ordinal 1 binds at index 2.
        stmt.bindLong(2, entity.getSetReceive());
        stmt.bindLong(3, entity.getSetHide());
        stmt.bindLong(4, entity.getSetTop());
        stmt.bindLong(5, entity.getSetSave());
        stmt.bindLong(6, entity.getIsSend());
 
        String dialogKey = entity.getDialogKey();
        if (dialogKey != null) {
            stmt.bindString(7, dialogKey);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(8, showName);
        }
 
        String showPhoto = entity.getShowPhoto();
        if (showPhoto != null) {
            stmt.bindString(9, showPhoto);
        }
 
        Long uIdDialog = entity.getUIdDialog();
        if (uIdDialog != null) {
            stmt.bindLong(10, uIdDialog);
        }
        stmt.bindLong(11, entity.getShowType());
        stmt.bindLong(12, entity.getSession_type());
        stmt.bindLong(13, entity.getSender_id());
        stmt.bindLong(14, entity.getType());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(15, text);
        }
        stmt.bindLong(16, entity.getTime());
        stmt.bindLong(17, entity.getSend_status());
        // read_status true binds 1 and false binds 0; readEntity turns any non-zero value back
        // into true.
        stmt.bindLong(18, entity.getRead_status() ? 1L: 0L);
        stmt.bindLong(19, entity.getUnread_count());
        stmt.bindLong(20, entity.getIs_delete());
        stmt.bindLong(21, entity.getLogin_uid());
 
        String levelDataJson = entity.getLevelDataJson();
        if (levelDataJson != null) {
            stmt.bindString(22, levelDataJson);
        }
 
        // optDataJson, ordinal 22, takes the last index 23, so the statement must carry all 23
        // columns in createTable's order.
        String optDataJson = entity.getOptDataJson();
        if (optDataJson != null) {
            stmt.bindString(23, optDataJson);
        }
    }

    /**
     * Binds the same values as the Database overload above, but to the plain Android statement
     * type; the two must stay identical in indices and null handling.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DBSession entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSetReceive());
        stmt.bindLong(3, entity.getSetHide());
        stmt.bindLong(4, entity.getSetTop());
        stmt.bindLong(5, entity.getSetSave());
        stmt.bindLong(6, entity.getIsSend());
 
        String dialogKey = entity.getDialogKey();
        if (dialogKey != null) {
            stmt.bindString(7, dialogKey);
        }
 
        String showName = entity.getShowName();
        if (showName != null) {
            stmt.bindString(8, showName);
        }
 
        String showPhoto = entity.getShowPhoto();
        if (showPhoto != null) {
            stmt.bindString(9, showPhoto);
        }
 
        Long uIdDialog = entity.getUIdDialog();
        if (uIdDialog != null) {
            stmt.bindLong(10, uIdDialog);
        }
        stmt.bindLong(11, entity.getShowType());
        stmt.bindLong(12, entity.getSession_type());
        stmt.bindLong(13, entity.getSender_id());
        stmt.bindLong(14, entity.getType());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(15, text);
        }
        stmt.bindLong(16, entity.getTime());
        stmt.bindLong(17, entity.getSend_status());
        stmt.bindLong(18, entity.getRead_status() ? 1L: 0L);
        stmt.bindLong(19, entity.getUnread_count());
        stmt.bindLong(20, entity.getIs_delete());
        stmt.bindLong(21, entity.getLogin_uid());
 
        String levelDataJson = entity.getLevelDataJson();
        if (levelDataJson != null) {
            stmt.bindString(22, levelDataJson);
        }
 
        String optDataJson = entity.getOptDataJson();
        if (optDataJson != null) {
            stmt.bindString(23, optDataJson);
        }
    }

    /**
     * The in-place readEntity overload below depends on DBSession having a setter for every
     * column.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row block that starts at offset; a NULL there yields
        // null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBSession readEntity(Cursor cursor, int offset) {
        // offset lets the row start anywhere in the cursor, e.g. with offset 3 the id is read from
        // column 3 and optDataJson from column 25. Nullable columns are tested with isNull first,
        // while NOT NULL columns are read directly. Arguments are passed in column order, so
        // DBSession's constructor must take them in that order.
        DBSession entity = new DBSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // setReceive
            cursor.getInt(offset + 2), // setHide
            cursor.getInt(offset + 3), // setTop
            cursor.getInt(offset + 4), // setSave
            cursor.getInt(offset + 5), // isSend
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dialogKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // showName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // showPhoto
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // uIdDialog
            cursor.getInt(offset + 10), // showType
            cursor.getInt(offset + 11), // session_type
            cursor.getLong(offset + 12), // sender_id
            cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // text
            cursor.getLong(offset + 15), // time
            cursor.getInt(offset + 16), // send_status
            cursor.getShort(offset + 17) != 0, // read_status
            cursor.getInt(offset + 18), // unread_count
            cursor.getInt(offset + 19), // is_delete
            cursor.getLong(offset + 20), // login_uid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // levelDataJson
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // optDataJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBSession entity, int offset) {
        // Fills an existing object instead of building a new one, reading the same offsets as the
        // overload above; both must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSetReceive(cursor.getInt(offset + 1));
        entity.setSetHide(cursor.getInt(offset + 2));
        entity.setSetTop(cursor.getInt(offset + 3));
        entity.setSetSave(cursor.getInt(offset + 4));
        entity.setIsSend(cursor.getInt(offset + 5));
        entity.setDialogKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShowName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShowPhoto(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUIdDialog(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setShowType(cursor.getInt(offset + 10));
        entity.setSession_type(cursor.getInt(offset + 11));
        entity.setSender_id(cursor.getLong(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setText(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTime(cursor.getLong(offset + 15));
        entity.setSend_status(cursor.getInt(offset + 16));
        // Same conversion as in the constructor call above: 0 gives false, any other value gives
        // true.
        entity.setRead_status(cursor.getShort(offset + 17) != 0);
        entity.setUnread_count(cursor.getInt(offset + 18));
        entity.setIs_delete(cursor.getInt(offset + 19));
        entity.setLogin_uid(cursor.getLong(offset + 20));
        entity.setLevelDataJson(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOptDataJson(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DBSession entity, long rowId) {
        // _id is the rowid, so the rowId returned by the insert is the new key; storing it lets
        // later updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBSession entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DBSession entity) {
        // Unlike getKey, this requires a non-null entity; it is true once an id is set, e.g. after
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

}
