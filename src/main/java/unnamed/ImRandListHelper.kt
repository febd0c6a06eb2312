/*
 * Keeps the random-icon group list in memory. It is filled first from JSON saved in preferences,
 * and refreshed from the server when empty; getRandList reads it, and updateRandList fetches and
 * saves it.
 */
package unnamed

import android.content.Context
import com.cyvaza.aichat.data.bo.im.IMRandIconCacheBo
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * The random-icon groups of the chat effect panel. The list last fetched is kept as JSON in the
 * "im_rand_list" preferences; while it is empty, each read starts one fetch.
 */
object ImRandListHelper {

    private const val KEY_RAND_LIST = "rand_list"

    private val sp by lazy { GlobalContext.getContext().getSharedPreferences("im_rand_list", Context.MODE_PRIVATE) }

    private var randList: List<IMRandListItemBo>? = null

    private var loading = false

    fun getRandList(): List<IMRandListItemBo> {
        if (randList == null) {
            // Preferences are read only while nothing is in memory. Missing or unparsable JSON
            // leaves randList null, so the next call reads them again.
            randList = JsonUtils.safeFromJson<IMRandIconCacheBo>(sp.getString(KEY_RAND_LIST, null))?.list
        }
        val list = randList.orEmpty()
        // The empty list is still returned now; the fetch started here fills the list for a later
        // call.
        if (list.isEmpty()) {
            updateRandList()
        }
        return list
    }

    fun updateRandList() {
        // Only one fetch runs at a time, and onFinish clears the flag.
        if (loading) return
        loading = true
        requestWithoutOwner<HttpResult<HttpListBo<IMRandListItemBo>>>({
            loader = { CommonApiRequest.getRandomImList() }
            onSuccess = {
                randList = it.data.list
                sp.edit().putString(KEY_RAND_LIST, JsonUtils.toJson(IMRandIconCacheBo(randList))).apply()
            }
            onFinish = { loading = false }
        })
    }
}
