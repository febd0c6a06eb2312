/*
 * Ties the five DAOs to one database at schema version 4. createAllTables and dropAllTables run
 * each DAO's static table SQL, and the nested helpers decide when to call them. The constructor
 * registers each DAO class so that a config for it lands in daoConfigMap. newSession hands that
 * map to a DaoSession, which builds the DAO instances; newDevSession chains helper, master and
 * session in that order.
 */
package com.cyvaza.aichat.data.db.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both OpenHelper constructors pass this version; a stored version lower than this one makes
     * onUpgrade run, and in DevOpenHelper that wipes all tables.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DBCirclePostDao.createTable(db, ifNotExists);
        DBEntryDao.createTable(db, ifNotExists);
        DBMarsInfoDao.createTable(db, ifNotExists);
        DBMessageDao.createTable(db, ifNotExists);
        DBSessionDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DBCirclePostDao.dropTable(db, ifExists);
        DBEntryDao.dropTable(db, ifExists);
        DBMarsInfoDao.dropTable(db, ifExists);
        DBMessageDao.dropTable(db, ifExists);
        DBSessionDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs for a new database, where no table exists
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every row in all five tables is lost on any upgrade. ifExists is true so a table
            // absent from the old schema does not stop the drop, and onCreate then rebuilds the
            // tables at the current version.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks up all five
     * classes, so a class left out here would make its constructor fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBCirclePostDao.class);
        registerDaoClass(DBEntryDao.class);
        registerDaoClass(DBMarsInfoDao.class);
        registerDaoClass(DBMessageDao.class);
        registerDaoClass(DBSessionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice returns
        // the same object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String dbName) {
        // Getting the writable database creates or upgrades it through DevOpenHelper before the
        // master is built.
        Database db = new DevOpenHelper(context, dbName).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
