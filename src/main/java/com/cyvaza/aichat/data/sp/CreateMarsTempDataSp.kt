/*
 * Holds draft values for a multi-step creation flow in the "create_mars_temp_data" preferences
 * file: the current step, gender, nickname, two birthday strings, kytId and an avatar URL. Each
 * getter or setter reads or writes one key, and setters use apply(), so values outlive the process
 * until clearData wipes the whole file. getThirdAccountData copies the nickname and avatar from a
 * QQ or WeChat profile map into the same keys the setters use. The SharedPreferences overrides
 * forward every call to the file.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.cyvaza.common.GlobalContext
import java.util.HashMap

object CreateMarsTempDataSp : SharedPreferences {

    private val delegate: SharedPreferences = GlobalContext.getContext().getSharedPreferences("create_mars_temp_data", Context.MODE_PRIVATE)

    private const val KEY_STEP = "temp_step"
    private const val KEY_GENDER = "temp_gender"
    private const val KEY_NICKNAME = "temp_nickname"
    /**
     * The birthday is kept as two separate strings, this one and the display text under
     * KEY_BIRTHDAY_SHOW_TEXT; setting one never updates the other.
     */
    private const val KEY_BIRTHDAY = "temp_birthday_text"
    private const val KEY_BIRTHDAY_SHOW_TEXT = "temp_birthday_show_text"
    private const val KEY_KYT_ID = "temp_kytId"
    private const val KEY_AVATAR_URL = "thirt_avatar_url"

    /**
     * Removes every key in this file, including the step, so getStep falls back to 1 afterward.
     */
    fun clearData() {
        edit().run {
            clear()
            apply()
        }
    }

    fun getBirthdayShowText(): String? {
        return getString(KEY_BIRTHDAY_SHOW_TEXT, null)
    }

    fun getBirthdayText(): String? {
        return getString(KEY_BIRTHDAY, null)
    }

    /**
     * 0 when no gender has been saved.
     */
    fun getGender(): Int {
        return getInt(KEY_GENDER, 0)
    }

    fun getKytId(): Long {
        return getLong(KEY_KYT_ID, 0L)
    }

    fun getNickname(): String? {
        return getString(KEY_NICKNAME, null)
    }

    /**
     * Defaults to 1, not 0, when no step is saved or after clearData.
     */
    fun getStep(): Int {
        return getInt(KEY_STEP, 1)
    }

    /**
     * Returns nothing; instead it writes, choosing the profile map keys for the platform and
     * saving matching values through setNickname and setThirtAvatarUrl. A null map does nothing.
     * Example: a WeChat map holding "nickname" and "headimgurl" overwrites both stored values,
     * while a map without "headimgurl" leaves the saved avatar as it was.
     */
    fun getThirdAccountData(platName: String, data: Map<String, Any?>?) {
        if (data == null) {
            return
        }
        var nickKey: String? = null
        var iconKey: String? = null
        when (platName) {
            QQ.NAME -> {
                nickKey = "nickname"
                iconKey = "figureurl_qq"
            }

            Wechat.NAME -> {
                nickKey = "nickname"
                iconKey = "headimgurl"
            }
        }
        // For any other platform both keys stay null and toString() turns them into the text
        // "null", so only an entry under that literal key would be copied.
        if (data.containsKey(nickKey.toString())) {
            // A present key whose value is null is stored as the text "null", since the value is
            // converted with toString().
            setNickname(data[nickKey.toString()].toString())
        }
        if (data.containsKey(iconKey.toString())) {
            setThirtAvatarUrl(data[iconKey.toString()].toString())
        }
    }

    fun getThirtAvatarUrl(): String? {
        return getString(KEY_AVATAR_URL, null)
    }

    fun setBirthdayShowText(birthdayShowText: String?) {
        edit().run {
            putString(KEY_BIRTHDAY_SHOW_TEXT, birthdayShowText)
            apply()
        }
    }

    fun setBirthdayText(birthdayText: String?) {
        edit().run {
            putString(KEY_BIRTHDAY, birthdayText)
            apply()
        }
    }

    fun setGender(gender: Int) {
        edit().run {
            putInt(KEY_GENDER, gender)
            apply()
        }
    }

    fun setKytId(kytId: Long) {
        edit().run {
            putLong(KEY_KYT_ID, kytId)
            apply()
        }
    }

    fun setNickname(nickname: String?) {
        edit().run {
            putString(KEY_NICKNAME, nickname)
            apply()
        }
    }

    fun setStep(step: Int) {
        edit().run {
            putInt(KEY_STEP, step)
            apply()
        }
    }

    fun setThirtAvatarUrl(avatarUrl: String?) {
        edit().run {
            putString(KEY_AVATAR_URL, avatarUrl)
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
