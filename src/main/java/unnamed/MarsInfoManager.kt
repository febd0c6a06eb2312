/*
 * Looks up per-user info objects, checking an in-memory map first, then the local database, then a
 * network request. getMarsInfo and loadMarsInfo both start with the map. Network fetches go
 * through fetchMarsInfoFromNet, which queues callbacks per user and starts a request only when
 * none is flagged as running. The two notify methods answer that queue and then empty it, and a
 * success is also saved to the database and the map.
 */
package unnamed

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.db.DBMarsInfoUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 火星信息管理：内存缓存 + 数据库 + 网络
 */
object MarsInfoManager {

    private val marsInfoCache = ConcurrentHashMap<Long, MarsInfoBo>()
    /**
     * True while a network request for that user is running; the request's onFinish handler sets
     * it back to false.
     */
    private val fetchingFlags = ConcurrentHashMap<Long, Boolean>()
    /**
     * Callbacks waiting for a network result, keyed by user id.
     */
    private val callbacks = ConcurrentHashMap<Long, MutableList<MarsInfoCallback>>()

    /**
     * 单次获取，依次查询内存、数据库，都没有再走网络
     */
    suspend fun loadMarsInfo(uId:Long) = withContext(Dispatchers.IO) {
        // A memory hit returns at once. Otherwise the database is read, then the network. A
        // network reply is used only when isSuccess holds, and any thrown error is printed and
        // gives null.
        return@withContext marsInfoCache[uId] ?: try {
            //查询数据库
            DBMarsInfoUtils.getMarsInfo(uId) ?: SelfApiRequest.fetchMarsInfo(uId).takeIf {
                it.isSuccess
            }?.data?.also {
                withContext(Dispatchers.Main) {
                    // The no-op callback plus fromCache false makes this answer every queued
                    // callback for the user, save to the database and fill the map.
                    notifySuccessCallbacks(uId,it, EmptyMarsInfoCallback())
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 先查内存，再查数据库，数据库没有且 [autoFetchNet] 为 true 时走网络
     */
    fun getMarsInfo(
        uId: Long,
        callback: MarsInfoCallback,
        getFromNet: Boolean = false,
        autoFetchNet: Boolean = true
    ) {
        Logger.log("getMarsInfo: $uId ---> $getFromNet")

        if (getFromNet) {
            fetchMarsInfoFromNet(uId, callback)
        } else {
            // A memory hit answers only this caller and skips the database write, because
            // fromCache is true.
            marsInfoCache[uId]?.let {
                Logger.log("内存数据")
                notifySuccessCallbacks(uId, it, callback, true)
            } ?: GlobalScope.launch(Dispatchers.Main) {
                val userBoFromDb = DBMarsInfoUtils.getMarsInfo(uId)
                if (userBoFromDb != null) {
                    notifySuccessCallbacks(uId, userBoFromDb, callback, true)
                } else if (autoFetchNet) {
                    fetchMarsInfoFromNet(uId, callback)
                }
            }
        }
    }


    fun getCachedMarsInfo(uId: Long): MarsInfoBo? {
        return marsInfoCache[uId]
    }

    /**
     * 直接走网络，不走数据库；同一用户请求中时只登记回调
     */
    private fun fetchMarsInfoFromNet(
        uId: Long,
        callback: MarsInfoCallback,
    ) {
        val isFetching = fetchingFlags[uId] ?: false
        val callbackList = callbacks.getOrElse(uId, { mutableListOf() })
        // The callback is registered before the running check, so a later caller for the same user
        // is answered by the request already running. The same callback object is added only once.
        if (callbackList.contains(callback).not()) {
            callbackList.add(callback)
            callbacks[uId] = callbackList
        }
        Logger.log("getMarsInfoFromNet: $uId ---> $isFetching")
        if (isFetching) {
            return
        }
        fetchingFlags[uId] = true

        httpRequest {
            loader = {
                SelfApiRequest.fetchMarsInfo(uId)
            }
            onSuccess = { success ->
                notifySuccessCallbacks(uId, success.data, callback)

            }
            onError = { code, message ->
                notifyFailCallbacks(uId, code, message)
            }
            onFinish = {
                fetchingFlags[uId] = false
            }
        }
    }

    /**
     * The list is replaced with an empty one after notifying, so each queued callback gets at most
     * one result.
     */
    private fun notifyFailCallbacks(uId: Long, code: Int, message: String?) {
        Logger.log("notifyFailCallback: $uId --- $code --- $message")

        callbacks[uId]?.forEach {
            it.onFailure(code, message)
        }
        callbacks[uId] = mutableListOf()

    }

    private fun notifySuccessCallbacks(
        uId: Long,
        marsInfo: MarsInfoBo,
        callback: MarsInfoCallback,
        fromCache: Boolean = false
    ) {
        Logger.log("notifySuccessCallback: $uId ---> $fromCache ---> ${callbacks[uId]?.size}")

        if (fromCache.not()) {
            GlobalScope.launch(Dispatchers.Main) {
                DBMarsInfoUtils.saveOrUpdate(marsInfo)

            }

            callbacks[uId]?.forEach {
                it.onSuccess(marsInfo)
            }
            callbacks[uId] = mutableListOf()
        } else {
            callback.onSuccess(marsInfo)
        }

        // The map is updated in both branches.
        marsInfoCache[uId] = marsInfo
    }

    /**
     * The map changes at once, while the database write runs later in a coroutine.
     */
    fun saveOrUpdateMarsInfo(marsInfo: MarsInfoBo) {
        GlobalScope.launch(Dispatchers.Main) {
            DBMarsInfoUtils.saveOrUpdate(marsInfo)
        }

        marsInfoCache[marsInfo.uId] = marsInfo
    }

    interface MarsInfoCallback {
        fun onSuccess(info: MarsInfoBo)
        fun onFailure(code: Int, msg: String?)
    }

    /**
     * Used where only the side effects of notifySuccessCallbacks are wanted.
     */
    private class EmptyMarsInfoCallback : MarsInfoCallback {
        override fun onSuccess(info: MarsInfoBo) {
        }

        override fun onFailure(code: Int, msg: String?) {
        }
    }
}
