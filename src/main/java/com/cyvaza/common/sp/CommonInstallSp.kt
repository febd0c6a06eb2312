/*
 * Keeps install-scoped device values in the "common_install" preferences file, delegating every
 * SharedPreferences call to it so keys can be read directly. The identifier properties cache a
 * value in a backing field and reread the file when the cache is empty. For imei and imei2, the
 * getter then falls back to DeviceIdentity at read time without writing the result to the file;
 * only their setters persist, and they use commit. devId, the read-from-local flag and the last
 * login phone are read straight from the file and written with apply.
 */
package com.cyvaza.common.sp

import android.annotation.SuppressLint
import android.content.SharedPreferences


import com.cyvaza.common.GlobalContext

import unnamed.DeviceIdentity

object CommonInstallSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("common_install", android.content.Context.MODE_PRIVATE) {
    val devId: String?
        get() = getString(SP_KEY_DEV_ID, "")

    fun putDevId(devId: String?) {
        edit().putString(SP_KEY_DEV_ID, devId).apply()
    }

    var imei: String? = getString(SP_KEY_IMEI, "")
        @SuppressLint("MissingPermission")
        get() {
            if (field.isNullOrEmpty()) {
                field = getString(SP_KEY_IMEI, "")
            }
            if (field.isNullOrEmpty()) {
                field = DeviceIdentity.getImei()
            }
            return field
        }
        set(value) {
            field = value
            // commit writes synchronously and blocks the caller, unlike the apply used by
            // putDevId.
            edit().putString(SP_KEY_IMEI, value).commit()
        }

    var imei2: String? = getString(SP_KEY_IMEI2, "")
        @SuppressLint("MissingPermission")
        get() {
            if (field.isNullOrEmpty()) {
                field = getString(SP_KEY_IMEI2, "")
            }
            val imeis = DeviceIdentity.getImeis()
            if (field.isNullOrEmpty()) {
                // The second device identity is preferred; if the list has only one entry, imei2
                // falls back to entry 0.
                field = imeis.getOrNull(1)
            }
            if (field.isNullOrEmpty()) {
                field = imeis.getOrNull(0)
            }
            return field
        }
        set(value) {
            field = value
            edit().putString(SP_KEY_IMEI2, value).commit()
        }

    var oaid: String? = getString(SP_KEY_OAID, "")
        get() {
            if (field.isNullOrEmpty()) {
                field = getString(SP_KEY_OAID, "")
            }
            return field
        }
        set(value) {
            field = value
            edit().putString(SP_KEY_OAID, value).commit()
        }

    var isOaidSupport: Boolean = getBoolean(SP_KEY_OAID_SUPPORT, true)
        get() = getBoolean(SP_KEY_OAID_SUPPORT, true)
        set(value) {
            field = value
            edit().putBoolean(SP_KEY_OAID_SUPPORT, value).commit()
        }

    /**
     * 是否不从前端API读取数据  而是从本地读取
     */
    val isReadFromLocal: Boolean
        get() = getBoolean(SP_KEY_IS_READ_FROM_LOCAL, false)

    fun putReadFromLocal(fromLocal: Boolean) {
        edit().putBoolean(SP_KEY_IS_READ_FROM_LOCAL, fromLocal).apply()
    }

    /**
     * 上一次登录的手机号
     */
    val lastLoginPhone: String?
        get() = getString(SP_KEY_LAST_LOGIN_PHONE, "")

    fun putLastLoginPhone(phone: String) {
        edit().putString(SP_KEY_LAST_LOGIN_PHONE, phone).apply()
    }

}
