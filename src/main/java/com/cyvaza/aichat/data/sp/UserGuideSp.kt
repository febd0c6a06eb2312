/*
 * Stores the user-guide flags; only the flag for the preferences page has a writer here, and it
 * writes with apply, so the file is updated asynchronously.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext

/**
 * Flags of the user guides, in the "user_guide" file.
 */
object UserGuideSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("user_guide", Context.MODE_PRIVATE) {

    /**
     * Whether the "complete your preferences" page opens by itself.
     */
    fun setAutoShowPerfectUserLike(autoShow: Boolean) {
        edit().run {
            putBoolean(SP_KEY_PERFECT_USER_LIKE, autoShow)
            apply()
        }
    }
}
