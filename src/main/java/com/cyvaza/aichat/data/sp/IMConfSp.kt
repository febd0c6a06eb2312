/*
 * Stores IM connection settings in the private "im_conf" preferences file, with each key ending in
 * SessionManager's current user id. Keys are rebuilt on every get and set, so after the session
 * switches users the same calls read and write that user's values instead. A user with nothing
 * stored gets the defaults: token number 0, an empty position key, status 1 and sync off.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext
import unnamed.SessionManager

object IMConfSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("im_conf", Context.MODE_PRIVATE) {
    private fun getImTokenNumKey(): String{
        return "imTokenNum_${SessionManager.getUserId()}"
    }

    private fun getPositionKeyKey(): String{
        return "positionKey_${SessionManager.getUserId()}"
    }

    private fun getStatusKey(): String{
        return "status_${SessionManager.getUserId()}"
    }

    private fun getSyncSessionKey(): String{
        return "sync_session_${SessionManager.getUserId()}"
    }

    fun setImTokenNum(value:Long){
        return edit().run {
            putLong(getImTokenNumKey(), value)
            apply()
        }
    }

    fun getImTokenNum(): Long{
        return getLong(getImTokenNumKey(), 0)
    }

    fun setPositionKey(positionKey:String){
        return edit().run {
            putString(getPositionKeyKey(), positionKey)
            apply()
        }
    }

    fun getPositionKey(): String{
        // getString can return null here, so null becomes an empty string for callers.
        return getString(getPositionKeyKey(), "") ?: ""
    }


    fun setStatus(value:Int){
        return edit().run {
            putInt(getStatusKey(), value)
            apply()
        }
    }

    fun getStatus(): Int{
        // When nothing is stored, the default status is 1, not 0.
        return getInt(getStatusKey(), 1)
    }

    fun setSyncSession(value: Boolean){
        return edit().run {
            putBoolean(getSyncSessionKey(), value)
            apply()
        }
    }

    fun isSyncSession(): Boolean{
        return getBoolean(getSyncSessionKey(), false)
    }
}
