/*
 * Caches the server's summary of join applications. updateGroupApplyStat fetches it, and
 * setGroupApplyStat writes it as JSON and posts it to the LiveData; the getters read that
 * LiveData's current value. The LiveData is seeded from the stored JSON on first access, so a cold
 * start shows the last known counts before the network answers.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.GroupApplyStatBo
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.requestWithoutOwner

/**
 * Summary of the join applications to the user's groups, as JSON in the "group_apply_stat" file
 * and in a LiveData.
 */
object GroupApplyStatSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("group_apply_stat", Context.MODE_PRIVATE) {

    /**
     * The JvmName renames the generated getter so that it does not clash with the public
     * getGroupApplyStatLiveData().
     */
    @get:JvmName("getGroupApplyStatLiveDataValue")
    private val groupApplyStatLiveData: MutableLiveData<GroupApplyStatBo?> by lazy {
        MutableLiveData<GroupApplyStatBo?>(JsonUtils.safeFromJson<GroupApplyStatBo>(getString(SP_KEY_GROUP_APPLY_STAT, null)))
    }

    fun getGroupApplyStatLiveData(): MutableLiveData<GroupApplyStatBo?> = groupApplyStatLiveData

    /**
     * The getters read the LiveData value, which postValue changes only once the main thread runs,
     * so right after an update they can still return the old numbers; each falls back to 0 or ""
     * when there is no data.
     */
    fun getApplyJoinNum(): Int = groupApplyStatLiveData.value?.applyJoinNum ?: 0

    fun getApplyJoinText(): String = groupApplyStatLiveData.value?.applyText ?: ""

    fun getApplyLastTime(): Long = groupApplyStatLiveData.value?.applyLastTime ?: 0L

    private fun setGroupApplyStat(bo: GroupApplyStatBo?) {
        edit().run {
            // Null removes the stored copy, so the next start seeds the LiveData with null.
            if (bo == null) {
                remove(SP_KEY_GROUP_APPLY_STAT)
            } else {
                putString(SP_KEY_GROUP_APPLY_STAT, JsonUtils.toJson(bo))
            }
            apply()
        }
        groupApplyStatLiveData.postValue(bo)
    }

    fun updateGroupApplyStat() {
        requestWithoutOwner<HttpResult<GroupApplyStatBo>>({
            loader {
                GroupChatApiRequest.getApplyChatCounts()
            }
            onSuccess {
                // A result with null data clears both the stored copy and the LiveData.
                setGroupApplyStat(it.data)
            }
            onError { code, msg ->
                Logger.log("updateGroupApplyStat error: $code, $msg")
            }
        })
    }
}
