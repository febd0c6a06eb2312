/*
 * Opens the "aichat" database once, on first use of the object, and exposes five DAOs that all
 * come from one DaoSession over a single writable connection.
 */
package com.cyvaza.aichat.data.db

import com.cyvaza.aichat.data.db.entities.DBCirclePostDao
import com.cyvaza.aichat.data.db.entities.DBEntryDao
import com.cyvaza.aichat.data.db.entities.DBMarsInfoDao
import com.cyvaza.aichat.data.db.entities.DBMessageDao
import com.cyvaza.aichat.data.db.entities.DBSessionDao
import com.cyvaza.aichat.data.db.entities.DaoMaster
import com.cyvaza.common.GlobalContext
import org.greenrobot.greendao.database.Database

object DaoManager {
    val sessionDao: DBSessionDao
    val messageDao: DBMessageDao
    val circlePostDao: DBCirclePostDao
    val entryDao: DBEntryDao
    val marsInfoDao: DBMarsInfoDao

    /**
     * Runs on first access to DaoManager, so GlobalContext must already hold a context by then.
     */
    init {
        val openHelper = OpenHelper(GlobalContext.getContext(), "aichat")
        // The database is opened here, before any DAO exists, and every DAO below shares this one
        // session.
        val db: Database = openHelper.writableDb
        val daoMaster = DaoMaster(db)
        val daoSession = daoMaster.newSession()
        sessionDao = daoSession.dbSessionDao
        messageDao = daoSession.dbMessageDao
        circlePostDao = daoSession.dbCirclePostDao
        entryDao = daoSession.dbEntryDao
        marsInfoDao = daoSession.dbMarsInfoDao
    }

}
