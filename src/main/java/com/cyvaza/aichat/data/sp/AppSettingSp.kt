/*
 * Keeps the server-provided SystemConf in three places: a memory copy, JSON under "system_conf" in
 * the "app_setting" preferences file, and a LiveData that observers watch. getSystemConf fills the
 * memory copy from disk on first use and, if it is still empty, asks updateSystemConf to fetch it.
 * A successful fetch goes through saveSystemConf, which updates all three copies together. The
 * small getters read only the memory copy, so they return null or defaults until something has
 * filled it. The SharedPreferences overrides forward every call unchanged to the underlying file.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.AdPkSetBo
import com.cyvaza.aichat.data.bo.EmotionConfBo
import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.HttpResult
import unnamed.CommonApiRequest
import unnamed.Logger
import unnamed.requestWithoutOwner
import unnamed.JsonUtils

object AppSettingSp : SharedPreferences {

    /**
     * Receives the config when a fetch ends, or at once with the current memory copy when a
     * request is already running or was made too recently.
     */
    interface Callback {
        fun onSystemConf(conf: SystemConf?)
    }

    private val delegate: SharedPreferences = GlobalContext.getContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE)

    private val configLiveData: MutableLiveData<SystemConf?> = MutableLiveData<SystemConf?>()

    private var config: SystemConf? = null
        /**
         * Every assignment also pushes the value to configLiveData; LiveData.setValue must run on
         * the main thread, so any code that assigns config must too.
         */
        private set(conf) {
            field = conf
            configLiveData.value = conf
        }

    /**
     * True while a fetch is in flight, so overlapping calls answer from memory instead of sending
     * a second request.
     */
    private var isLoadingConf: Boolean = false

    /**
     * Time in milliseconds of the last successful fetch; it starts at 0, so the first call is
     * never throttled.
     */
    private var mLastUpdateTime = 0L

    fun getAdPkSetBo(): AdPkSetBo? {
        return config?.adPkSet
    }

    fun getAppCashMoneyUrl(): String? {
        // Yields an empty string rather than null when no config is loaded.
        return config?.appCashMoneyUrl ?: ""
    }

    fun getAppWalletUrl(): String? {
        return config?.appWalletUrl ?: ""
    }

    fun getConfigLiveData(): MutableLiveData<SystemConf?> {
        return configLiveData
    }

    fun getEmotionConfBo(): EmotionConfBo? {
        return config?.emotionConf
    }

    fun getGroupAutoQuitTipText(): String? {
        return config?.groupAutoQuitTipText
    }

    /**
     * Parses the stored JSON again on every call without writing it into the memory copy, so it
     * returns null if nothing was saved; it starts a fetch only when the memory copy is empty.
     */
    fun getNewSystemConf(): SystemConf? {
        val jsonString = getString("system_conf", null)
        val conf = JsonUtils.safeFromJson<SystemConf>(jsonString)
        if (config == null) {
            updateSystemConf()
        }
        return conf
    }

    /**
     * With update=false this never touches the network and only falls back to the disk copy.
     */
    fun getSystemConf(update: Boolean = true): SystemConf? {
        if (config == null) {
            val jsonString = getString("system_conf", null)
            val conf = JsonUtils.safeFromJson<SystemConf>(jsonString)
            config = conf
        }
        if (update) {
            if (config == null) {
                updateSystemConf()
            }
        }
        return config
    }

    /**
     * A null argument gives false even when the config also lacks uIdActSet; with no config loaded
     * the comparison is null against a number, which is also false.
     */
    fun isActSession(actSet: Long?): Boolean {
        if (null == actSet) {
            return false
        }
        return config?.uIdActSet == actSet
    }

    fun isShowNewGuide(): Boolean {
        // Only an exact value of 1 counts; 0, any other number or a missing config all give false.
        return config?.newUserBoot == 1
    }

    fun saveSystemConf(conf: SystemConf?) {
        // Assigning first keeps memory and LiveData current before apply() finishes its background
        // disk write; a null conf removes the stored JSON so a later getSystemConf cannot reload
        // old data.
        config = conf
        edit().run {
            if (conf == null) {
                remove("system_conf")
            } else {
                putString("system_conf", JsonUtils.toJson(conf))
            }
            apply()
        }
    }

    fun uIdActSet(): Long {
        return config?.uIdActSet ?: 0L
    }

    @Synchronized
    fun updateSystemConf(callback: Callback? = null) {
        if (isLoadingConf) {
            callback?.onSystemConf(config)
            return
        }
        // Skip the request when the config was refreshed within the last two seconds
        if (System.currentTimeMillis() - mLastUpdateTime < 2 * 1000) {
            callback?.onSystemConf(config)
            return
        }
        isLoadingConf = true
        requestWithoutOwner<HttpResult<SystemConf>>({
            loader {
                CommonApiRequest.getSystemConf()
            }
            onSuccess {
                Logger.log("updateSystemConf success")
                saveSystemConf(it.data)
                callback?.onSystemConf(config)
                // The timestamp moves only on success, so after an error the next call can retry
                // immediately.
                mLastUpdateTime = System.currentTimeMillis()
            }
            onError { code, msg ->
                callback?.onSystemConf(config)
                Logger.log("updateSystemConf error: $code, $msg")
            }
            onFinish {
                // Cleared here so that a later updateSystemConf call can send a request again.
                isLoadingConf = false
            }
        })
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
