/*
 * Key-value store on the ENTRY table, whose public suspend functions move work onto
 * Dispatchers.IO. Empty or null keys are ignored: getValue returns null and the other functions do
 * nothing. saveOrUpdate reads any existing row through getEntryByKey, then either inserts a new
 * entry or updates the found row's value.
 */
package com.cyvaza.aichat.data.db

import android.text.TextUtils
import com.cyvaza.aichat.data.db.entities.DBEntry
import com.cyvaza.aichat.data.db.entities.DBEntryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Logger

object DBEntryUtils {

    private val dao: DBEntryDao
        get() = DaoManager.entryDao

    private fun getEntryByKey(key: String?): DBEntry? {
        return try {
            // If unique() fails, for example when several rows share the key, the catch deletes
            // every row with that key so a later read can succeed.
            dao.queryBuilder()
                .where(DBEntryDao.Properties.Key.eq(key))
                .build()
                .unique()
        } catch (th: Throwable) {
            th.printStackTrace()
            // An entry that can't be read is removed in the background
            GlobalScope.launch(Dispatchers.Main) {
                deleteByKey(key)
            }
            null
        }
    }

    suspend fun deleteByKey(key: String?) {
        if (TextUtils.isEmpty(key)) return;
        withContext(Dispatchers.IO) {
            try {
                // Raw SQL removes all rows with the key in one statement, and errors are only
                // logged.
                val sql = "DELETE FROM ENTRY WHERE ${DBEntryDao.Properties.Key.columnName} = ?"
                dao.database.execSQL(sql, arrayOf(key))
            } catch (th: Throwable) {
                th.printStackTrace()
                Logger.error("deleteByKey error: ${th.message}")
            }
        }
    }

    suspend fun getValue(key: String?): String? {
        if (TextUtils.isEmpty(key)) return null;
        return withContext(Dispatchers.IO) { getEntryByKey(key)?.value }
    }

    suspend fun saveOrUpdate(key: String?, value: String?) {
        if (TextUtils.isEmpty(key)) return;
        withContext(Dispatchers.IO) {
            val dao = dao;
            // A failed read also returns null here, so a read error leads to saving a new row
            // instead of updating.
            val entry = getEntryByKey(key);
            if (entry == null) {
                dao.save(DBEntry().apply {
                    this.key = key
                    this.value = value
                })
            } else {
                dao.update(entry.apply { this.value = value })
            }
        }
    }
}
