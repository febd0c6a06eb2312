/*
 * Holds the user's authentication in a volatile field, read from preferences when the object is
 * first loaded, and mirrors it into a LiveData created on first access. setSelfAuth writes
 * preferences, then the field, then posts, so getSelfAuth returns the new value at once while
 * observers get it after the main-thread post. updateSelfAuth replaces it from the server.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.SelfAuthBo
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils
import com.cyvaza.common.bo.HttpResult
import unnamed.Logger
import unnamed.SelfApiRequest
import unnamed.requestWithoutOwner

/**
 * The user's real-name authentication, held in memory, as JSON in the "self_auth" file and in a
 * LiveData.
 */
object SelfAuthSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("self_auth", Context.MODE_PRIVATE) {

    /**
     * Volatile makes a value set on one thread visible to getSelfAuth on any other.
     */
    @Volatile
    private var selfAuthValue: SelfAuthBo? = JsonUtils.safeFromJson<SelfAuthBo>(getString(SP_KEY_SELF_AUTH, null))

    /**
     * The JvmName renames the generated getter so that it does not clash with the public
     * getSelfAuthLiveData().
     */
    @get:JvmName("getSelfAuthLiveDataValue")
    private val selfAuthLiveData: MutableLiveData<SelfAuthBo?> by lazy {
        // Created with the field's value at first access, so it starts with whatever setSelfAuth
        // last stored.
        MutableLiveData<SelfAuthBo?>(selfAuthValue)
    }

    /**
     * Same value as getSelfAuth/setSelfAuth.
     */
    var selfAuth: SelfAuthBo?
        @JvmName("selfAuth") get() = getSelfAuth()
        @JvmName("selfAuth") set(value) = setSelfAuth(value)

    fun getSelfAuthLiveData(): MutableLiveData<SelfAuthBo?> = selfAuthLiveData

    fun getSelfAuth(): SelfAuthBo? = selfAuthValue

    /**
     * Null removes the stored copy.
     */
    fun setSelfAuth(bo: SelfAuthBo?) {
        edit().run {
            if (bo == null) {
                remove(SP_KEY_SELF_AUTH)
            } else {
                putString(SP_KEY_SELF_AUTH, JsonUtils.toJson(bo))
            }
            apply()
        }
        selfAuthValue = bo
        selfAuthLiveData.postValue(bo)
    }

    fun updateSelfAuth() {
        requestWithoutOwner<HttpResult<SelfAuthBo>>({
            loader {
                SelfApiRequest.getSelfAuth()
            }
            onSuccess {
                // A result with null data clears the stored authentication.
                setSelfAuth(it.data)
            }
            onError { code, msg ->
                Logger.log("updateSelfAuth error: $code, $msg")
            }
        })
    }
}
