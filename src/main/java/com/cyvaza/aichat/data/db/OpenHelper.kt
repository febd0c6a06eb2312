/*
 * Extends the greenDAO open helper to migrate an existing database in place rather than recreate
 * it. onUpgrade branches on the old version and runs every step from that version to the newest:
 * it creates the tables added later and adds columns to the message and session tables through raw
 * ALTER TABLE statements. The two column helpers are shared between branches so each step is
 * defined once.
 */
package com.cyvaza.aichat.data.db

import android.content.Context
import com.cyvaza.aichat.data.db.entities.DBCirclePostDao
import com.cyvaza.aichat.data.db.entities.DBEntryDao
import com.cyvaza.aichat.data.db.entities.DBMarsInfoDao
import com.cyvaza.aichat.data.db.entities.DBMessageDao
import com.cyvaza.aichat.data.db.entities.DBSessionDao
import com.cyvaza.aichat.data.db.entities.DaoMaster
import org.greenrobot.greendao.database.Database
import unnamed.Logger

/**
 * 自定义数据库升级
 */
class OpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onCreate(db: Database?) {
        super.onCreate(db)
        Logger.log("数据库: onCreate")
    }

    /**
     * Kotlin's when does not fall through, so each branch repeats every later step itself. Only
     * old versions 1, 2 and 3 are handled; any other old version only logs. newVersion is used
     * only in the log lines, and super is not called.
     */
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        Logger.log("开始升级数据库: $oldVersion ---> $newVersion")
        when (oldVersion) {
            1 -> {
                // Passing true creates a table only if it does not already exist.
                DBCirclePostDao.createTable(db, true)
                DBEntryDao.createTable(db, true)
                DBMarsInfoDao.createTable(db, true)
                addColumnsToMessageTableV3(db)
                addColumnsToSessionTableV4(db)
            }
            2 -> {
                DBEntryDao.createTable(db, true)
                DBMarsInfoDao.createTable(db, true)
                addColumnsToMessageTableV3(db)
                addColumnsToSessionTableV4(db)
            }
            3 -> {
                addColumnsToSessionTableV4(db)
            }
        }
        Logger.log("升级数据库成功: $oldVersion ---> $newVersion")
    }


    /**
     * Adds the three ixm columns that DBMessage reads. Column names come from the generated DAO
     * properties so they match what the DAO queries.
     */
    private fun addColumnsToMessageTableV3(db: Database?) {
        Logger.log("addColumnsToMessageTable start....")
        var sql = "ALTER TABLE MESSAGE ADD COLUMN "
        // DEFAULT 0 gives rows that already exist a value for the integer column, while the new
        // text columns start as NULL.
        val sql1 = sql + DBMessageDao.Properties.IxmType.columnName + " INTEGER DEFAULT 0"
        val sql2 = sql + DBMessageDao.Properties.IxmMsgIdKey.columnName + " TEXT"
        val sql3 = sql + DBMessageDao.Properties.IxmMsgDataJson.columnName + " TEXT"

        Logger.log("sql1: $sql1")
        db?.execSQL(sql1)
        Logger.log("sql2: $sql2")
        db?.execSQL(sql2)
        Logger.log("sql3: $sql3")
        db?.execSQL(sql3)
        Logger.log("addColumnsToMessageTable end....")
    }

    /**
     * Adds the ShowType column, defaulting to 0 for session rows that already exist.
     */
    private fun addColumnsToSessionTableV4(db: Database?) {
        val sql = "ALTER TABLE SESSION ADD COLUMN "
        val sql1 = sql + DBSessionDao.Properties.ShowType.columnName + " INTEGER DEFAULT 0"
        db?.execSQL(sql1)
    }
}
