/*
 * Keeps an in-memory map of relation records keyed by user id, filled by a paged network fetch,
 * stored as JSON in a per-user database entry, and read back from that entry when a fetch fails.
 * updateUserRelationList is the only loader, and getRelation and isSpecialFollow start it lazily
 * until the first successful fetch. A generation counter lets clearCache invalidate requests that
 * are still running, so their late callbacks change nothing. Each change to the map posts an empty
 * string on "mars_relation_list_change".
 */
package unnamed

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.RelationListCacheBo
import com.cyvaza.aichat.data.db.DBEntryUtils
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MarsRelationListManager {

    /**
     * Blocks overlapping fetches; it is reset by the current request's finish callback or by
     * clearCache.
     */
    private var updating = false
    /**
     * Set only after a successful fetch; restoreCache leaves it false, so lookups keep starting
     * new fetches after an error fallback.
     */
    private var cacheLoaded = false
    /**
     * Requests capture this value; if a request captured 3 and clearCache raised it to 4, that
     * request's callbacks return early.
     */
    private var generation = 0

    /**
     * Insertion order is kept, so the saved list follows the server's page order.
     */
    private val relationCache = LinkedHashMap<Long, MarsRelationBo>()

    /**
     * The user id in the key gives each user a separate stored entry.
     */
    private fun buildCacheKey(): String = "mars_relation_list_cache_${SessionManager.getUserId()}"

    fun clearCache() {
        // Resets updating as well, so a new fetch can start at once while an older one may still
        // be running; the older one's callbacks are then ignored.
        generation++
        updating = false
        cacheLoaded = false
        relationCache.clear()
    }

    fun updateUserRelationList() {
        if (updating) return
        Logger.log("更新用户关系列表")
        updating = true
        val requestGeneration = generation
        httpRequest<HttpResult<HttpListBo<MarsRelationBo>>>({
            setLoader {
                val list = mutableListOf<MarsRelationBo>()
                // The first page is fetched without a cursor; each later page passes the previous
                // page's next value.
                var result = MarsRepository.getRelationList()
                // 逐页拉取，直到没有下一页
                while (true) {
                    // A failed page becomes the loader's result, and the pages gathered so far are
                    // dropped.
                    if (!result.isSuccess) return@setLoader result
                    val next = result.data.next
                    if (result.data.list.isNotNullOrEmpty()) {
                        list.addAll(result.data.list!!)
                    }
                    // For pages whose next values are "a", "b" and "", three requests are made and
                    // all three lists are concatenated.
                    if (TextUtils.isEmpty(next)) break
                    result = MarsRepository.getRelationList(next)
                }
                HttpResult.createListResult(list)
            }

            setOnError { code, msg ->
                Logger.log("updateUserRelationList error: $code $msg")
                if (requestGeneration != generation) return@setOnError
                restoreCache()
            }

            setOnSuccess {
                if (requestGeneration != generation) return@setOnSuccess
                // The whole map is replaced, so relations missing from the response are removed.
                relationCache.clear()
                it.data.list?.forEach { bo ->
                    relationCache[bo.uId] = bo
                }
                cacheLoaded = true
                saveOrUpdateCache()
                LiveEventBus.get<String>("mars_relation_list_change").post("")
            }

            setOnFinish {
                // A stale request leaves updating alone, because clearCache already reset it and a
                // newer request may now own it.
                if (requestGeneration != generation) return@setOnFinish
                updating = false
            }
        })
    }

    private fun saveOrUpdateCache() {
        // The snapshot is taken before the IO launch, so later map edits do not change what is
        // saved.
        val cache = RelationListCacheBo(list = relationCache.values.toMutableList())
        GlobalScope.launch(Dispatchers.IO) {
            DBEntryUtils.saveOrUpdate(buildCacheKey(), cache.toJson())
        }
    }

    private fun restoreCache() {
        // The stored entry is read on IO, and the map is then changed on the main dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            DBEntryUtils.getValue(buildCacheKey())?.let {
                it.toObj<RelationListCacheBo>()?.apply {
                    GlobalScope.launch(Dispatchers.Main) {
                        relationCache.clear()
                        list?.forEach {
                            relationCache[it.uId] = it
                        }
                        LiveEventBus.get<String>("mars_relation_list_change").post("")
                    }
                }
            }
        }
    }

    fun updateRelation(relationBo: MarsRelationBo) {
        Logger.log("updateRelation: ${relationBo.toJson()}")
        val old = relationCache[relationBo.uId]
        // An equal record causes no save and no event.
        if (old == null || old != relationBo) {
            // Default relations are removed rather than stored; getRelation serves absent ids as a
            // record with zero fields.
            if (relationBo.isDefaultRelation) {
                relationCache.remove(relationBo.uId)
            } else {
                relationCache[relationBo.uId] = relationBo
            }
            saveOrUpdateCache()
            LiveEventBus.get<String>("mars_relation_list_change").post("")
        }
    }

    /**
     * Returns null only before the first load, and starts a fetch in that case; after that an
     * unknown id gets MarsRelationBo(uId, 0, 0, 0).
     */
    fun getRelation(uId: Long): MarsRelationBo? {
        if (!cacheLoaded) {
            updateUserRelationList()
            return null
        }
        return relationCache[uId] ?: MarsRelationBo(uId = uId, 0, 0, 0)
    }

    fun isSpecialFollow(uId: Long?): Boolean {
        uId ?: return false
        // A positive id equal to AppSettingSp.uIdActSet() is never reported as a special follow.
        if (uId > 0 && AppSettingSp.uIdActSet() == uId) return false
        // Unlike getRelation, this goes on to read the map, so it answers false until the fetch
        // completes.
        if (!cacheLoaded) {
            updateUserRelationList()
        }
        return relationCache[uId]?.isSpecialFollow ?: false
    }
}
