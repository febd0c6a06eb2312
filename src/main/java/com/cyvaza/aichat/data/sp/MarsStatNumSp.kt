/*
 * Caches the user's counters and the session-list space tip, each as JSON under its own key with a
 * LiveData seeded from that JSON on first access. The LiveData values are the only in-memory copy:
 * getters read them, setters write preferences and then post, and updateMarsStatNum refreshes the
 * counters from the server. Because postValue reaches the value only on the main thread, a getter
 * called right after a background set can still return the old value.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.SessionSpaceTip
import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils
import com.cyvaza.common.bo.HttpResult
import unnamed.Logger
import unnamed.MarsRepository
import unnamed.requestWithoutOwner

/**
 * The user's counters (new likes, circle events, backpack ...) and the space tip of the session
 * list, held in memory, as JSON in the "mars_stat_num" file and in two LiveData.
 */
object MarsStatNumSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("mars_stat_num", Context.MODE_PRIVATE) {

    /**
     * When nothing is stored, safeFromJson yields null, so the value can be null despite the type
     * argument; getMarsStatNum reads it as nullable.
     */
    private val statLiveData: MutableLiveData<MarsStatNumBo> by lazy {
        MutableLiveData<MarsStatNumBo>(JsonUtils.safeFromJson<MarsStatNumBo>(getString(SP_KEY_MARS_STAT_NUM, null)))
    }

    private val spaceTipLiveData: MutableLiveData<SessionSpaceTip?> by lazy {
        MutableLiveData<SessionSpaceTip?>(JsonUtils.safeFromJson<SessionSpaceTip>(getString(SP_KEY_SESSION_SPACE_TIP, null)))
    }

    val marsStatLiveData: MutableLiveData<MarsStatNumBo>
        /**
         * The JvmName gives Java callers marsStatLiveData(), which avoids a clash with the
         * explicit getMarsStatLiveData().
         */
        @JvmName("marsStatLiveData") get() = statLiveData

    fun getMarsStatLiveData(): MutableLiveData<MarsStatNumBo> = statLiveData

    fun getSessionSpaceTipLiveData(): MutableLiveData<SessionSpaceTip?> = spaceTipLiveData

    private fun getMarsStatNum(): MarsStatNumBo? = statLiveData.value

    /**
     * Each counter getter returns 0 when no counters are stored.
     */
    fun getLikeNewNum(): Int = getMarsStatNum()?.likeNewNum ?: 0

    fun getCircleEventNewNum(): Int = getMarsStatNum()?.circleEventNewNum ?: 0

    fun getBackPackNewNum(): Int = getMarsStatNum()?.backPackNewNum ?: 0

    /**
     * Unclaimed rewards of the level page.
     */
    fun getLevelRelevantNum(): Int = getMarsStatNum()?.witRewardNum ?: 0

    fun getSessionSpaceTip(): SessionSpaceTip? = spaceTipLiveData.value

    /**
     * Null removes the stored copy.
     */
    fun setMarsStatNum(bo: MarsStatNumBo?) {
        edit().run {
            if (bo == null) {
                remove(SP_KEY_MARS_STAT_NUM)
            } else {
                putString(SP_KEY_MARS_STAT_NUM, JsonUtils.toJson(bo))
            }
            apply()
        }
        // Null is posted as well, so observers see the counters disappear.
        statLiveData.postValue(bo)
    }

    fun setSessionSpaceTip(tip: SessionSpaceTip?) {
        edit().run {
            if (tip == null) {
                remove(SP_KEY_SESSION_SPACE_TIP)
            } else {
                putString(SP_KEY_SESSION_SPACE_TIP, JsonUtils.toJson(tip))
            }
            apply()
        }
        spaceTipLiveData.postValue(tip)
    }

    /**
     * The new likes have been seen: their count goes to 0.
     */
    fun setBeLikeNumRead() {
        // copy posts a new object and keeps the other counters. Example: likes 5 and circle events
        // 2 become 0 and 2. With nothing stored, nothing happens.
        val bo = getMarsStatNum() ?: return
        setMarsStatNum(bo.copy(likeNewNum = 0))
    }

    fun updateMarsStatNum() {
        requestWithoutOwner<HttpResult<MarsStatNumBo>>({
            loader {
                MarsRepository.getStatNum()
            }
            onSuccess {
                // A result with null data removes the stored counters.
                setMarsStatNum(it.data)
            }
            onError { code, msg ->
                Logger.log("updateMarsStatNum error: $code, $msg")
            }
        })
    }
}
