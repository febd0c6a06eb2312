/*
 * Both outcomes reach the same callback: the list on success, and null after an error.
 */
package unnamed

import com.cyvaza.aichat.data.bo.AdPkSetBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * PK banner ads of the group home page (circle/pk/list).
 */
object AdPkSetManager {

    interface Callback {
        fun onAdPkSetsLoaded(adPkSets: List<AdPkSetBo>?)
    }

    fun loadAdPkSets(callback: Callback) {
        requestWithoutOwner<HttpResult<HttpListBo<AdPkSetBo>>>({
            loader {
                GroupChatApiRequest.getAdPkList()
            }
            onSuccess {
                // The callback also gets null when the reply has no data or no list, so null alone
                // does not mean the request failed.
                callback.onAdPkSetsLoaded(it.data?.list)
            }
            onError { code, msg ->
                Logger.log("loadAdPkSets error: $code, $msg")
                callback.onAdPkSetsLoaded(null)
            }
        })
    }
}
