/*
 * Keeps the signed-in user and two account statuses as JSON strings in one private preferences
 * file. Each is read back with JsonUtils.safeFromJson and written through putJson. The object
 * implements SharedPreferences by delegating to that file, so GlobalContext must already hold a
 * context when the object is first used. logout empties the whole file, so every key goes at once.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.account.AccountLogoutStatusBo
import com.cyvaza.aichat.data.bo.account.AccountStatusBo
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils

/**
 * The logged-in user, the account's phone/password status and its close-account status, each as
 * JSON in the "user_info" file.
 */
object UserInfoSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE) {

    /**
     * Same value as getAccountLogoutStatusBo; null removes the stored copy.
     */
    var accountLogoutStatusBo: AccountLogoutStatusBo?
        @JvmName("accountLogoutStatusBo") get() = getAccountLogoutStatusBo()
        /**
         * JvmName renames both accessors because the default getter would have the same JVM
         * signature as the getAccountLogoutStatusBo function and clash with it.
         */
        @JvmName("accountLogoutStatusBo") set(value) = putJson(SP_KEY_ACCOUNT_LOGOUT_STATUS_BO, value)

    /**
     * A missing key passes null to safeFromJson, so a user who was never saved or was removed
     * reads back through the same call.
     */
    fun getUserInfo(): UserInfoBo? = JsonUtils.safeFromJson<UserInfoBo>(getString(SP_KEY_USER_INFO, null))

    /**
     * Null removes the stored user.
     */
    fun saveUserInfo(bo: UserInfoBo?) {
        putJson(SP_KEY_USER_INFO, bo)
    }

    fun getAccountStatusBo(): AccountStatusBo? = JsonUtils.safeFromJson<AccountStatusBo>(getString(SP_KEY_ACCOUNT_STATUS_BO, null))

    /**
     * Null removes the stored status.
     */
    fun saveAccountStatusBo(bo: AccountStatusBo?) {
        putJson(SP_KEY_ACCOUNT_STATUS_BO, bo)
    }

    fun getAccountLogoutStatusBo(): AccountLogoutStatusBo? =
        JsonUtils.safeFromJson<AccountLogoutStatusBo>(getString(SP_KEY_ACCOUNT_LOGOUT_STATUS_BO, null))

    /**
     * Removes everything stored for the user.
     */
    fun logout() {
        edit().run {
            clear()
            apply()
        }
    }

    /**
     * Null deletes the key instead of storing a JSON null, so a later read finds the key missing.
     * apply writes to disk in the background, but the in-memory value changes at once, so an
     * immediate read already sees it.
     */
    private fun putJson(key: String, value: Any?) {
        edit().run {
            if (value == null) {
                remove(key)
            } else {
                putString(key, JsonUtils.toJson(value))
            }
            apply()
        }
    }
}
