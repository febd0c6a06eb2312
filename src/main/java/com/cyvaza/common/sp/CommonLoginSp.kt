/*
 * Holds login state and asset balances in the "common_login" preferences file; a non-empty token
 * is what counts as logged in. logout resets the token, the three balances and the report flag to
 * their defaults. All writes use apply, so they return before the data reaches disk.
 */
package com.cyvaza.common.sp

import android.content.SharedPreferences


import com.cyvaza.common.GlobalContext

import unnamed.Logger

/**
 * 程序数据存储sp
 */
object CommonLoginSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("common_login", android.content.Context.MODE_PRIVATE) {
    fun logout() {
        // Storing an empty string, rather than removing the key, is enough because both login
        // checks treat empty the same as absent.
        token = ""
        assetsGem = 0
        assetsVoucher = 0
        assetsVoucherAll = 0
        isReportDev = false
    }

    /**
     * Runs exactly one of the two callbacks, chosen by the same token check as isLogin, and also
     * returns the result.
     */
    fun isLogin(
        onLoggedIn: (() -> Unit)? = null,
        onNotLoggedIn: (() -> Unit)? = null
    ): Boolean {
        if (token.isNullOrEmpty()) {
            onNotLoggedIn?.invoke()
            return false
        } else {
            onLoggedIn?.invoke()
            return true
        }
    }

    /**
     * token
     */
    var token: String?
        get() = getString(SP_KEY_TOKEN, "")
        set(value) {
            Logger.log("setToken")
            edit().putString(SP_KEY_TOKEN, value).apply()
        }

    val isLogin: Boolean
        get() = token.isNullOrEmpty().not()

    var assetsGem: Long
        get() = getLong(SP_KEY_ASSETS_GEM, 0)
        set(value) = edit().putLong(SP_KEY_ASSETS_GEM, value).apply()

    /**
     * 代金券
     */
    var assetsVoucher: Long
        get() = getLong(SP_KEY_ASSETS_VOUCHER, 0)
        set(value) = edit().putLong(SP_KEY_ASSETS_VOUCHER, value).apply()

    /**
     * 全部代金券
     */
    var assetsVoucherAll: Long
        get() = getLong(SP_KEY_ASSETS_VOUCHER_ALL, 0)
        set(value) = edit().putLong(SP_KEY_ASSETS_VOUCHER_ALL, value).apply()

    /**
     * 是否已上报
     */
    var isReportDev: Boolean = false
        get() = getBoolean(SP_KEY_REPORT_DEV, false)
        set(value) {
            field = value
            edit().putBoolean(SP_KEY_REPORT_DEV, value).apply()
        }
}
