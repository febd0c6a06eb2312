/*
 * Three persisted values that pace the dialog ad. They are read straight from SharedPreferences on
 * each access and written with apply, which updates the in-memory map at once and the file later.
 * Each defaults to 0 when it was never set.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext

/**
 * Bookkeeping of the operation dialog ad, in the "dialog_ad" file. Times are in ms.
 */
object DialogAdSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("dialog_ad", Context.MODE_PRIVATE) {

    var lastShowTime: Long
        get() = getLong(KEY_DIALOG_AD_LAST_SHOW_TIME, 0L)
        set(value) {
            edit().run {
                putLong(KEY_DIALOG_AD_LAST_SHOW_TIME, value)
                apply()
            }
        }

    var enterAppTime: Long
        get() = getLong(KEY_DIALOG_AD_ENTER_APP_TIME, 0L)
        set(value) {
            edit().run {
                putLong(KEY_DIALOG_AD_ENTER_APP_TIME, value)
                apply()
            }
        }

    /**
     * Shows on the day of lastShowTime.
     */
    var showNum: Int
        get() = getInt(KEY_DIALOG_AD_SHOW_NUM, 0)
        set(value) {
            edit().run {
                putInt(KEY_DIALOG_AD_SHOW_NUM, value)
                apply()
            }
        }
}
