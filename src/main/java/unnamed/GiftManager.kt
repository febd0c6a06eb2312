/*
 * Loads the gift catalogue, trying the server first and falling back to a JSON copy stored in the
 * local database, then keeps the result in memory for lookup. A server success is written both to
 * the database cache, asynchronously on the IO dispatcher, and to the in-memory list and id map. A
 * server failure triggers a cache read that refills memory the same way. Readers use getGiftById
 * and getMemoryGiftList, which return null or an empty copy until a load has filled memory.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.aichat.data.bo.gift.GiftListCacheBo
import com.cyvaza.aichat.data.db.DBEntryUtils
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GiftManager {

    fun getGiftById(id: Long): GiftItemBo? {
        return giftMapById[id]
    }

    /**
     * When the session is logged out this returns without invoking the callback at all; otherwise
     * the callback is wrapped so that a server failure is retried from the cache.
     */
    fun getGiftList(callback: GiftListCallback) {
        if (SessionManager.isLoggedOut()) {
            return
        }
        getGiftListFromServer(FallbackCallback(callback))
    }

    class FallbackCallback(private val callback: GiftListCallback) : GiftListCallback {
        override fun onSuccess(data: MutableList<GiftItemBo>?) {
            callback.onSuccess(data)
        }

        /**
         * A server failure reads the stored copy instead; the caller sees onFail only if that copy
         * is also empty.
         */
        override fun onFail() {
            getGiftListFromCache(callback)
        }
    }

    private fun getGiftListFromCache(callback: GiftListCallback) {
        Logger.log("getGiftListFromCache")

        // The database read runs on an IO thread, so the callback from this path is invoked off
        // the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val json = DBEntryUtils.getValue(KEY_GIFT_LIST_CACHE) as String?
            Logger.log("getGiftListFromCache: $json")
            if (TextUtils.isEmpty(json)) {
                Logger.log("getGiftListFromCache empty")
                callback.onFail()
            } else {
                var cacheBean: GiftListCacheBo?
                try {
                    cacheBean = ListUtils.getGson()
                        .fromJson(json, GiftListCacheBo::class.java)
                } catch (t: Throwable) {
                    Logger.log("toObj error ${t.message}: $json")
                    // A parse failure is treated like a missing list: memory is cleared and
                    // onSuccess receives null rather than onFail being called.
                    cacheBean = null
                }
                val giftList = cacheBean?.giftList
                Logger.log("getGiftListFromCache: ${giftList?.size}")
                saveGiftListToMemory(giftList)
                callback.onSuccess(giftList?.toMutableList())
            }
        }
    }

    private fun getGiftListFromServer(callback: GiftListCallback) {
        Logger.log("getGiftListFromServer")
        httpRequest<HttpResult<HttpListBo<GiftItemBo>>>
        {
            api {
                GameRoomRepository.getGiftList()
            }
            onCallSuccess {
                // If the list is null, nothing is cached, memory is cleared and the callback
                // receives null.
                val remoteGiftList = it.data.list
                Logger.log("getGiftListFromServer: ${remoteGiftList?.size}")
                saveGiftListToCache(remoteGiftList)
                saveGiftListToMemory(remoteGiftList)
                callback.onSuccess(remoteGiftList?.toMutableList())
            }
            onCallFail { code, message ->
                Logger.log("getGiftListFromServer fail: $code $message")
                callback.onFail()
            }
        }
    }

    /**
     * Returns a fresh copy, so changes to the result do not touch the stored list.
     */
    fun getMemoryGiftList(): List<GiftItemBo?>? {
        return ArrayList<GiftItemBo?>().apply {
            addAll(memoryGiftList)
        }
    }

    private fun saveGiftListToCache(data: List<GiftItemBo>?) {
        Logger.log("saveGiftListToCache: ${data?.size}")
        if (ListUtils.isNotEmpty(data)) {
            // This is reached only when ListUtils.isNotEmpty passes, and the !! relies on that
            // check to exclude null. A null or empty server list therefore leaves the previous
            // database copy in place.
            val giftList : List<GiftItemBo> = data!!
            GlobalScope.launch(Dispatchers.IO) {
                val json = ListUtils.toJson(GiftListCacheBo(giftList))
                DBEntryUtils.saveOrUpdate(KEY_GIFT_LIST_CACHE, json)
                Logger.log("saveGiftListToCache success: $json")
            }
        }
    }

    private fun saveGiftListToMemory(data: List<GiftItemBo>?) {
        Logger.log("saveGiftListToMemory: ${data?.size}")
        // Both stores are cleared first, so a null or empty input leaves them empty. If two gifts
        // share a gfId, the list keeps both but the map keeps only the later one.
        memoryGiftList.clear()
        giftMapById.clear()
        if (ListUtils.isNotEmpty(data)) {
            memoryGiftList.addAll(data!!)
            for (gift in data) {
                giftMapById.put(gift.gfId, gift)
            }
        }
    }

    interface GiftListCallback {
        fun onSuccess(data: MutableList<GiftItemBo>?)
        fun onFail()
    }

    /**
     * Loads only when memory is empty, unless force is set. The result is only logged, and callers
     * then read the data from memory.
     */
    fun updateGiftListIfNeed(force: Boolean = false) {
        if (force || memoryGiftList.isEmpty()) {
            getGiftList(object : GiftListCallback {
                override fun onSuccess(data: MutableList<GiftItemBo>?) {
                    Logger.log("updateGiftListIfNeed success")
                }

                override fun onFail() {
                    Logger.log("updateGiftListIfNeed fail")
                }
            })
        }
    }

    private const val KEY_GIFT_LIST_CACHE = "gift_list_cache"

    private val memoryGiftList = mutableListOf<GiftItemBo>()
    /**
     * Keyed by gfId and rebuilt together with memoryGiftList on every save.
     */
    private val giftMapById = mutableMapOf<Long, GiftItemBo>()
}
