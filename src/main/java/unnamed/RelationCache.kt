/*
 * Keeps an app-wide in-memory list of "not stranger" user ids and persists it as JSON in the
 * database under a key for each user. updateUserRelationList replaces the list from the server,
 * then saves it and posts "im_session_list_change". If that request fails, it restores the last
 * saved list on an IO coroutine. updateStrangerState adds or removes one id, and saves and posts
 * only when the list actually changed.
 */
package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.NotStrangerCacheBo
import com.cyvaza.aichat.data.bo.mars.NotStrangerResult
import com.cyvaza.aichat.data.db.DBEntryUtils
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RelationCache {

    private val notStrangerIds: MutableList<Long> = mutableListOf()

    private fun getCacheKey(): String {
        // Appending the user id gives each signed-in account its own cache entry.
        return "mars_not_stranger_list_cache_" + SessionManager.getUserId()
    }

    fun clear() {
        notStrangerIds.clear()
    }

    /**
     * Returns false for null and for the active user, and true only for ids absent from the list.
     */
    fun isEligibleForList(id: Long?): Boolean {
        if (id == null) {
            return false
        }

        // Only a positive id is compared with the active user id.
        if (id > 0L && AppSettingSp.uIdActSet() == id) {
            // 本人
            return false
        }

        return !notStrangerIds.contains(id)
    }

    /**
     * 更新互关关系
     */
    fun updateStrangerState(id: Long, result: NotStrangerResult) {
        // Example: for id 5 absent from the list with a not-stranger result, 5 is added and
        // isUpdated is true. Repeating the same call gives false.
        val isUpdated = if (result.isNotStranger()) {
            if (!notStrangerIds.contains(id)) {
                notStrangerIds.add(id)
                true
            } else {
                false
            }
        } else {
            if (notStrangerIds.contains(id)) {
                notStrangerIds.remove(id)
                true
            } else {
                false
            }
        }

        // Skips the database write and the list-change event when nothing changed.
        if (!isUpdated) {
            return
        }

        saveOrUpdateCache()
        LiveEventBus.get<String>("im_session_list_change").post("")
    }


    /**
     * 关系变更
     */
    fun onRelationChanged(relationBo: MarsRelationBo) {
    }

    // 尝试从本地缓存中恢复列表
    private fun restoreCache() {
        GlobalScope.launch(Dispatchers.IO) {
            // A missing key or JSON that does not parse leaves the current list untouched.
            val json = DBEntryUtils.getValue(getCacheKey()) ?: return@launch
            val cacheBo = json.toObj(NotStrangerCacheBo::class.java) ?: return@launch

            notStrangerIds.clear()
            notStrangerIds.addAll(cacheBo.list)

            // The change event is posted from a Main dispatcher coroutine, not from the IO thread.
            GlobalScope.launch(Dispatchers.Main) {
                LiveEventBus.get<String>("im_session_list_change").post("")
            }
        }
    }

    // 保存缓存到本地
    private fun saveOrUpdateCache() {
        // toList copies the ids, so changes made after this call do not reach the saved value.
        val cacheBo = NotStrangerCacheBo(notStrangerIds.toList())
        GlobalScope.launch(Dispatchers.IO) {
            val key = getCacheKey()
            DBEntryUtils.saveOrUpdate(key, cacheBo.toJson())
        }
    }


    /**
     * 更新 不是陌生人 数据
     */
    fun updateUserRelationList() {
        requestWithoutOwner<HttpResult<HttpListBo<Long>>> {
            loader = {
                MarsRepository.getUserIdList()
            }

            onSuccess = {
                notStrangerIds.clear()
                it.data.list?.let { list ->
                    notStrangerIds.addAll(list)
                }

                saveOrUpdateCache()
                LiveEventBus.get<String>("im_session_list_change").post("")
            }

            // On failure, the list falls back to whatever was last saved for this user.
            onError = { code, message ->
                Logger.error("updateUserRelationList error: $code $message")
                restoreCache()
            }
        }
    }

}
