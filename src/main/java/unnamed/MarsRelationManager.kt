/*
 * Caches MarsRelationBo objects by uId and fetches missing ones through
 * SelfApiRequest.getMarsRelations. getRelationOrLoad returns whatever the cache held when called,
 * null on a miss, and on a miss starts a load. Loaded results arrive only through the cache and
 * through a MarsRelationChangeEvent posted on the mars_relation_change_key channel. loadingUids
 * tracks the uids whose requests are in flight.
 */
package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

object MarsRelationManager {

    private val relationCache = HashMap<Long, MarsRelationBo>()

    // uIds whose relation data is currently being requested
    private val loadingUids = HashSet<Long>()

    fun getRelation(uid: Long?): MarsRelationBo? {

        uid ?: return null

        val relation = relationCache[uid]

        return relation
    }

    fun getRelationOrLoad(uid: Long?, loadIfMissing: Boolean = true): MarsRelationBo? {

        val relation = getRelation(uid)

        // The returned value was read before the load, so a miss still returns null here.
        if (relation == null && loadIfMissing) {
            loadRelations(uid)
        }

        return relation
    }

    private fun loadRelations(uid: Long?) {

        uid ?: return

        // Zero and negative uids are never requested.
        if (uid <= 0) {
            return
        }

        if (loadingUids.contains(uid)) {
            Logger.log("加载用户关系数据：uId = $uid, 已经在任务中")
            return
        }

        // Set before the request; onFinish clears it, so after a failure a later miss can retry.
        loadingUids.add(uid)

        Logger.log("加载用户关系数据：uId = $uid")

        requestWithoutOwner<HttpResult<HttpListBo<MarsRelationBo>>> {

            loader = {

                SelfApiRequest.getMarsRelations(uid)
            }
            onFinish = {

                loadingUids.remove(uid)
            }
            onSuccess = {

                Logger.log("onSuccess()")

                saveAndNotify(it.data.list)
            }
            onError = { _, msg ->  

                Logger.log("onError() - error = $msg")
            }
        }
    }

    fun hasRelation(uid: Long): Boolean {

        return getRelation(uid) != null
    }

    fun cacheRelation(data: MarsRelationBo) {

        relationCache[data.uId] = data
    }

    private fun cacheRelations(list: List<MarsRelationBo>?) {

        list?.forEach {

            cacheRelation(it)
        }
    }

    private fun saveAndNotify(list: List<MarsRelationBo>?) {

        this@MarsRelationManager.cacheRelations(list)

        // Only the first item triggers an event, even when the list holds several relations.
        val bo = list?.firstOrNull()

        if (bo != null) {

            LiveEventBus.get("mars_relation_change_key", MarsRelationChangeEvent::class.java).post(MarsRelationChangeEvent(bo.uId, bo))
        }
    }
}
