/*
 * Keeps group-chat prompt state in the private "group_sp" preferences file, and the object hands
 * every SharedPreferences call to that file. The notice flag is keyed by the caller's userId, and
 * the auto-exit counter by the session's current user id at call time. Writes use apply(), so
 * memory updates at once and the disk write happens later.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext
import unnamed.SessionManager

object GroupSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("group_sp", Context.MODE_PRIVATE) {

    /**
     * The string template turns a null userId into "null", so all null callers share one key.
     */
    private fun getFirstShowNoticeKey(userId: Long?): String{
        return "auto_exit_group_key_1_$userId"
    }

    private fun getShowAutoExitKey(): String{
        return "auto_exit_group_key_1_${SessionManager.getUserId()}"
    }

    fun clear() {
        edit().run {
            clear()
            apply()
        }
    }

    fun setFirstShowNotice(userId: Long?, firstShowNotice: Boolean)  {
        edit().run {
            putBoolean(getFirstShowNoticeKey(userId), firstShowNotice)
            apply()
        }
    }

    /**
     * True only while the stored count is below 1, so one setShowAutoExit() call (0 to 1) turns it
     * false.
     */
    fun isShowAutoExit(): Boolean {
        return getShowAutoExite() < 1
    }

    fun getFirstShowNotice(userId: Long?): Boolean {
        return getBoolean(getFirstShowNoticeKey(userId), true)
    }

    fun getShowAutoExite(): Int {
        return getInt(getShowAutoExitKey(), 0)
    }

    fun setShowAutoExit() {
        val showCount = getInt(getShowAutoExitKey(), 0) + 1
        edit().run {
            putInt(getShowAutoExitKey(), showCount)
            apply()
        }
    }

    fun isShowGroupPushOpen(): Boolean {
        return getBoolean("group_push_open_tips_key", true)
    }

    fun setShowGroupPushOpen(show: Boolean) {
        edit().run {
            putBoolean("group_push_open_tips_key", show)
            apply()
        }
    }

}
