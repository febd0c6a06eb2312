/*
 * Keeps the user's own Mars record in three places that setMarsInfo keeps in step: an in-memory
 * field, JSON in preferences, and marsInfoLiveData. Reads go through getMarsInfo, which parses the
 * stored JSON on first use. saveShapeData and saveUserPendant change one field of that object and
 * write it back, and updateSelfMarsInfo replaces it from the server.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataBo
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils
import com.cyvaza.common.bo.HttpResult
import unnamed.Logger
import unnamed.SelfApiRequest
import unnamed.requestWithoutOwner

/**
 * The current user's own Mars info, held in memory and as JSON in the "mars_info" file.
 * marsInfoLiveData gets every change.
 */
object MarsInfoSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("mars_info", Context.MODE_PRIVATE) {

    private var mMarsInfo: MarsInfoBo? = null

    /**
     * Not seeded from storage: it has no value until the first setMarsInfo.
     */
    val marsInfoLiveData: MutableLiveData<MarsInfoBo?> = MutableLiveData<MarsInfoBo?>()

    /**
     * Same value as getMarsInfo/setMarsInfo.
     */
    var marsInfo: MarsInfoBo?
        @JvmName("marsInfo") get() = getMarsInfo()
        @JvmName("marsInfo") set(value) = setMarsInfo(value)

    /**
     * Loads the stored copy on first use; null when nothing is stored.
     */
    fun getMarsInfo(): MarsInfoBo? {
        // While nothing is stored, every call re-reads preferences and gets null again.
        if (mMarsInfo == null) {
            mMarsInfo = JsonUtils.safeFromJson<MarsInfoBo>(getString(SP_KEY_MARS_INFO, null))
        }
        return mMarsInfo
    }

    /**
     * Null removes the stored copy.
     */
    fun setMarsInfo(bo: MarsInfoBo?) {
        mMarsInfo = bo
        edit().run {
            if (bo == null) {
                remove(SP_KEY_MARS_INFO)
            } else {
                putString(SP_KEY_MARS_INFO, JsonUtils.toJson(bo))
            }
            apply()
        }
        marsInfoLiveData.postValue(bo)
    }

    /**
     * Replaces the shape of the stored Mars; does nothing while none is stored.
     */
    fun saveShapeData(shapeData: ShapeDataBo?) {
        val bo = getMarsInfo() ?: return
        // The cached object is changed in place before it is written, so anyone holding the same
        // instance sees the change at once.
        bo.shapeData = shapeData
        setMarsInfo(bo)
    }

    /**
     * Replaces the avatar pendant of the stored Mars; does nothing while none is stored.
     */
    fun saveUserPendant(avatarIcon: String?) {
        val bo = getMarsInfo() ?: return
        bo.avatarIcon = avatarIcon
        setMarsInfo(bo)
    }

    fun clearData() {
        // Clears the field, removes the stored key and posts null to observers.
        setMarsInfo(null)
    }

    fun updateSelfMarsInfo() {
        requestWithoutOwner<HttpResult<MarsInfoBo>>({
            loader {
                SelfApiRequest.getSelfMarsInfo()
            }
            onSuccess {
                Logger.log("updateSelfMarsInfo success")
                // A result with null data clears the stored copy, the same as clearData.
                setMarsInfo(it.data)
            }
            onError { code, msg ->
                Logger.log("updateSelfMarsInfo error: $code, $msg")
            }
        })
    }
}
