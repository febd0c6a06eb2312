/*
 * Holds the signed-in user's self configuration as JSON in the "self_conf" preferences file, under
 * a key made per user ID, and keeps one parsed copy in memory. getSelfConf reloads that copy
 * whenever the user ID changes, and every reader goes through it. setSelfConf updates the memory
 * copy at once and writes to disk in the background. updateSelfConf fetches a fresh config from
 * the server, stores it, and then posts it on the "self_conf_update" event bus.
 */
package com.cyvaza.aichat.data.sp

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.EffecFaceBo
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.SelfConf
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.aichat.data.bo.im.EmotionGroupBo
import com.cyvaza.common.GlobalContext
import unnamed.ImRandListHelper
import unnamed.Logger
import unnamed.SelfApiRequest
import unnamed.SessionManager
import unnamed.requestWithoutOwner
import android.content.Context
import android.content.SharedPreferences
import unnamed.JsonUtils

object SelfConfSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("self_conf", Context.MODE_PRIVATE) {

    /**
     * Each user gets a separate entry, so user 42 reads and writes "sp_key_self_conf_42".
     */
    private fun getSelfConfKey() = "${SP_KEY_SELF_CONF}_${SessionManager.getUserId()}"

    /**
     * Parsed form of the stored JSON, so reads do not parse it again each time.
     */
    private var cachedSelfConf: SelfConf? = null

    /**
     * Storage key that cachedSelfConf belongs to.
     */
    private var cachedSelfConfKey: String? = null

    /**
     * Same as getSelfConf(), for callers that read it as a property.
     */
    @get:JvmName("selfConfValue")
    val selfConf: SelfConf?
        get() = getSelfConf()

    /**
     * Random-list items always come first, followed by the config's chat effects. If there is no
     * config, the result holds only the random-list items.
     */
    fun getEffecFaceList(): List<EffecFaceBo> {
        val data: MutableList<EffecFaceBo> = mutableListOf()
        ImRandListHelper.getRandList().forEach {
            val bo = EffecFaceBo(randIconBo = it)
            data.add(bo)
        }
        getSelfConf()?.imChatEffectList?.forEach {
            val bo = EffecFaceBo(animBo = SVGAAnimBo(it.key, it.name, it.icon, it.svga, it.audio, it.attr, it.isRead))
            data.add(bo)
        }
        return data
    }
    fun getEmoticonList(): List<EmotionGroupBo>? {
        return getSelfConf()?.emoticonList
    }
    fun getSelfConf(): SelfConf? {
        val key = getSelfConfKey()
        // A key change means a different user, so the old user's cached config is dropped and read
        // again from storage. If parsing yields null, the cache stays null and the next call reads
        // storage again.
        if (cachedSelfConf == null || cachedSelfConfKey != key) {
            cachedSelfConfKey = key
            val json = getString(key, null)
            cachedSelfConf = JsonUtils.safeFromJson<SelfConf>(json)
        }
        return cachedSelfConf
    }

    fun isUnicom(): Boolean {
        return getSelfConf()?.isUnicomFlag() ?: false
    }

    fun setSelfConf(selfConf: SelfConf?) {
        // The cache and its key are set before the write, because apply() writes to disk in the
        // background and readers must see the new value right away.
        this.cachedSelfConf = selfConf
        val key = getSelfConfKey()
        this.cachedSelfConfKey = key
        val json = JsonUtils.toJson(this.cachedSelfConf)
        val editor = edit()
        editor.putString(key, json)
        editor.apply()
    }

    fun updateSelectedTags() {
        val property = getSelfConf()
        if (null != property) {
            // Resets isSelectTag to 0 and writes the whole config back.
            property.isSelectTag = 0
            setSelfConf(property)
        }
    }

    fun updateSelfConf() {
        if (SessionManager.isLoggedInWithUser().not()) {
            return
        }
        // The result is stored before it is posted, so listeners that call getSelfConf get the new
        // config. On error, only a log line is written and the cached config stays as it was.
        requestWithoutOwner<HttpResult<SelfConf>>({
            loader = { SelfApiRequest.getSelfConf() }
            onSuccess = {
                setSelfConf(it.data)
                LiveEventBus.get<SelfConf>("self_conf_update").post(it.data)
                getSelfConf()?.emoticonList?.forEach {
                    Logger.log("表情：${it.icon} -> ${it.name} -> ${it.list?.size}")
                }
            }
            onError = { code, message ->
                Logger.log("updateSelfConf: $code $message")
            }
        })
    }

}
