/*
 * Stores one JSON copy of a MarsInfoBo per user id in MARS_INFO through the greenDAO DBMarsInfoDao
 * from DaoManager. getMarsInfo reads the row and parses it with Gson. saveOrUpdate serializes a
 * full bo and inserts or updates that row. A failed read returns null and schedules deleteByUid,
 * so a later save can write a fresh row.
 */
package com.cyvaza.aichat.data.db

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.db.entities.DBMarsInfo
import com.cyvaza.aichat.data.db.entities.DBMarsInfoDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.JsonUtils
import unnamed.Logger

object DBMarsInfoUtils {
    private val dao: DBMarsInfoDao
        get() = DaoManager.marsInfoDao

    /**
     * Runs raw SQL on the IO dispatcher and only logs errors, so callers never see a failure.
     */
    suspend fun deleteByUid(uId: Long) {
        withContext(Dispatchers.IO) {
            try {
                val sql = "DELETE FROM MARS_INFO WHERE ${DBMarsInfoDao.Properties.UId.columnName} = ?"
                dao.database.execSQL(sql, arrayOf(uId))
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.e("deleteByUid error: " + e.message)
            }
        }
    }

    fun getMarsInfoByUid(uId: Long): DBMarsInfo? {
        return try {
            val queryBuilder = dao.queryBuilder()
            // unique() returns null when no row matches and throws when several do, so duplicate
            // rows for one uid reach the catch and are all deleted.
            queryBuilder.where(DBMarsInfoDao.Properties.UId.eq(uId)).build().unique()
        } catch (e: Throwable) {
            // Rows for this uid could not be read, remove them
            GlobalScope.launch(Dispatchers.Default) { deleteByUid(uId) }
            e.printStackTrace()
            null
        }
    }

    suspend fun getMarsInfo(uId: Long): MarsInfoBo? {
        return withContext(Dispatchers.IO) {
            getMarsInfoByUid(uId)?.marsInfoJson?.let {
                try {
                    val mars = JsonUtils.getGson().fromJson(it, MarsInfoBo::class.java)
                    mars
                } catch (e: Throwable) {
                    Logger.e("toObj error " + e.message + ": " + it)
                    null
                }
            }
        }
    }

    suspend fun saveOrUpdate(bo: MarsInfoBo) {
        // Incomplete data is never stored, so the last full version is kept.
        if (!bo.isFullInfo()) {
            return
        }
        withContext(Dispatchers.IO) {
            val db = dao
            val dbInfo = DBMarsInfoUtils.getMarsInfoByUid(bo.uId)
            // Reusing the loaded entity lets update keep its key instead of adding a second row.
            if (dbInfo == null) {
                val info = DBMarsInfo()
                info.uId = bo.uId
                info.marsInfoJson = JsonUtils.toJson(bo)
                db.save(info)
            } else {
                dbInfo.marsInfoJson = JsonUtils.toJson(bo)
                db.update(dbInfo)
            }
        }
    }
}
