/*
 * Holds one instance of each of the five DAOs for a single session. The constructor clones each
 * DaoConfig from the master's map so every session gets its own identity scope. It then builds
 * each DAO on its clone and registers it under its entity class, so the base session can route
 * generic entity calls to it. clear empties those scopes without touching the database.
 */
package com.cyvaza.aichat.data.db.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDao;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBCirclePostDaoConfig;
    private final DaoConfig dBEntryDaoConfig;
    private final DaoConfig dBMarsInfoDaoConfig;
    private final DaoConfig dBMessageDaoConfig;
    private final DaoConfig dBSessionDaoConfig;

    private final DBCirclePostDao dBCirclePostDao;
    private final DBEntryDao dBEntryDao;
    private final DBMarsInfoDao dBMarsInfoDao;
    private final DBMessageDao dBMessageDao;
    private final DBSessionDao dBSessionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity caches of different sessions apart; initIdentityScope with
        // type, e.g. IdentityScopeType.Session from DaoMaster.newSession, creates this session's
        // cache. get returns null, and clone then throws, for a class that DaoMaster did not
        // register.
        dBCirclePostDaoConfig = daoConfigMap.get(DBCirclePostDao.class).clone();
        dBCirclePostDaoConfig.initIdentityScope(type);

        dBEntryDaoConfig = daoConfigMap.get(DBEntryDao.class).clone();
        dBEntryDaoConfig.initIdentityScope(type);

        dBMarsInfoDaoConfig = daoConfigMap.get(DBMarsInfoDao.class).clone();
        dBMarsInfoDaoConfig.initIdentityScope(type);

        dBMessageDaoConfig = daoConfigMap.get(DBMessageDao.class).clone();
        dBMessageDaoConfig.initIdentityScope(type);

        dBSessionDaoConfig = daoConfigMap.get(DBSessionDao.class).clone();
        dBSessionDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its
        // identity scope from the config it is given.
        dBCirclePostDao = new DBCirclePostDao(dBCirclePostDaoConfig, this);
        dBEntryDao = new DBEntryDao(dBEntryDaoConfig, this);
        dBMarsInfoDao = new DBMarsInfoDao(dBMarsInfoDaoConfig, this);
        dBMessageDao = new DBMessageDao(dBMessageDaoConfig, this);
        dBSessionDao = new DBSessionDao(dBSessionDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession methods that take an entity,
        // such as insert, reach the matching DAO.
        registerDao(DBCirclePost.class, dBCirclePostDao);
        registerDao(DBEntry.class, dBEntryDao);
        registerDao(DBMarsInfo.class, dBMarsInfoDao);
        registerDao(DBMessage.class, dBMessageDao);
        registerDao(DBSession.class, dBSessionDao);
    }
    
    /**
     * Drops cached entities so later loads build objects from fresh rows; objects already handed
     * out keep their current field values.
     */
    public void clear() {
        dBCirclePostDaoConfig.clearIdentityScope();
        dBEntryDaoConfig.clearIdentityScope();
        dBMarsInfoDaoConfig.clearIdentityScope();
        dBMessageDaoConfig.clearIdentityScope();
        dBSessionDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of this session.
     */
    public DBCirclePostDao getDBCirclePostDao() {
        return dBCirclePostDao;
    }

    public DBEntryDao getDBEntryDao() {
        return dBEntryDao;
    }

    public DBMarsInfoDao getDBMarsInfoDao() {
        return dBMarsInfoDao;
    }

    public DBMessageDao getDBMessageDao() {
        return dBMessageDao;
    }

    public DBSessionDao getDBSessionDao() {
        return dBSessionDao;
    }

}
