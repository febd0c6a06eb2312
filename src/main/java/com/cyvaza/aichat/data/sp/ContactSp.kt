/*
 * Stores three values per user in the "contact" preferences file: whether the recommended IM
 * prompt was closed, plus two MD5 strings. Each key is a fixed prefix joined to
 * SessionManager.getUserId(), so changing the signed-in user changes which values are read and
 * written. Getters always re-read the file and overwrite the matching field, so the fields only
 * hold the last value read or written and are never read on their own. The SharedPreferences
 * overrides forward every call to the file.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext
import unnamed.SessionManager

object ContactSp : SharedPreferences {

    private val delegate: SharedPreferences = GlobalContext.getContext().getSharedPreferences("contact", Context.MODE_PRIVATE)

    private var recommendImClose = false
    private var recommendImMd5: String? = null
    private var reportMd5: String? = null

    /**
     * Example: for user id 42 this gives "recommend_im_close_42"; the key is rebuilt on each call,
     * so it follows the current session.
     */
    private fun getRecommendImCloseKey(): String {
        return "recommend_im_close_${SessionManager.getUserId()}"
    }

    private fun getRecommendImKey(): String {
        return "recommend_im_${SessionManager.getUserId()}"
    }

    private fun getReportKey(): String {
        return "is_report_${SessionManager.getUserId()}"
    }

    fun getRecommendImClose(): Boolean {
        // Defaults to false for a user who has never saved a value.
        recommendImClose = getBoolean(getRecommendImCloseKey(), false)
        return recommendImClose
    }

    fun getRecommendImMd5(): String? {
        // Returns an empty string rather than null when nothing is stored for the current user.
        recommendImMd5 = getString(getRecommendImKey(), "")
        return recommendImMd5
    }

    fun getReportMd5(): String? {
        reportMd5 = getString(getReportKey(), "")
        return reportMd5
    }

    fun setRecommendImClose(recommendImClose: Boolean) {
        this.recommendImClose = recommendImClose
        edit().run {
            putBoolean(getRecommendImCloseKey(), recommendImClose)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the getter sees the new value right away.
            apply()
        }
    }

    fun setRecommendImMd5(recommendImMd5: String?) {
        this.recommendImMd5 = recommendImMd5
        edit().run {
            // Under the SharedPreferences contract a null value removes the key, so a later
            // getRecommendImMd5 returns an empty string; setReportMd5 behaves the same way.
            putString(getRecommendImKey(), recommendImMd5)
            apply()
        }
    }

    fun setReportMd5(reportMd5: String?) {
        this.reportMd5 = reportMd5
        edit().run {
            putString(getReportKey(), reportMd5)
            apply()
        }
    }

    override fun contains(key: String?): Boolean {
        return delegate.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        return delegate.edit()
    }

    override fun getAll(): MutableMap<String, *> {
        return delegate.all
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return delegate.getBoolean(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return delegate.getFloat(key, defValue)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return delegate.getInt(key, defValue)
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return delegate.getLong(key, defValue)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return delegate.getString(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return delegate.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }

}
