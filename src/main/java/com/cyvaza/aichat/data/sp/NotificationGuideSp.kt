/*
 * Stores a timestamp for each notification guide and the notification switch state seen at the
 * last check. Callers compare the timestamps to decide when a guide may show again. Nothing is
 * cached in memory, so every read reflects the latest write or clear.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext

/**
 * When each notification guide was last shown (ms, 0 = never) and whether notifications were on at
 * the last check, in the "notification_guide" file.
 */
object NotificationGuideSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("notification_guide", Context.MODE_PRIVATE) {

    /**
     * Each returns 0 until the matching setter has run once.
     */
    val enenZoneShowTime: Long
        get() = getLong(SP_KEY_ENEN_ZONE_SHOW_TIME, 0L)

    val joinGroupActShowTime: Long
        get() = getLong(SP_KEY_JOIN_GROUP_ACT_SHOW_TIME, 0L)

    val applyJoinGroupShowTime: Long
        get() = getLong(SP_KEY_APPLY_JOIN_GROUP_SHOW_TIME, 0L)

    /**
     * The three setters record the current time.
     */
    fun setEnenZoneShowTime() {
        putTime(SP_KEY_ENEN_ZONE_SHOW_TIME)
    }

    fun setJoinGroupActShowTime() {
        putTime(SP_KEY_JOIN_GROUP_ACT_SHOW_TIME)
    }

    fun setApplyJoinGroupShowTime() {
        putTime(SP_KEY_APPLY_JOIN_GROUP_SHOW_TIME)
    }

    /**
     * True until a status is stored.
     */
    fun isAppNotifyStatus(): Boolean {
        // The stored value is written by setAppNotifyStatus and removed again by clear().
        return getBoolean(SP_KEY_APP_NOTIFY_STATUS, true)
    }

    fun setAppNotifyStatus(enabled: Boolean) {
        edit().run {
            putBoolean(SP_KEY_APP_NOTIFY_STATUS, enabled)
            apply()
        }
    }

    /**
     * Forgets every guide shown and the notify status.
     */
    fun clear() {
        edit().run {
            // Inside run the nearest receiver is the Editor, so this clear() empties the whole
            // file and does not call this object's clear().
            clear()
            apply()
        }
    }

    private fun putTime(key: String) {
        edit().run {
            // The time is taken at the moment of the call.
            putLong(key, System.currentTimeMillis())
            apply()
        }
    }
}
