/*
 * Keeps one GroupChatSetBo per group id in a concurrent map. Updates change cached objects in
 * place and do nothing for groups not yet cached, and readers treat a missing entry as push
 * enabled.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatSetBo
import java.util.concurrent.ConcurrentHashMap

/**
 * 群聊设置缓存 - 内存缓存，用于快速访问群组推送开关状态
 */
object GroupChatSetCache {

    /**
     * 群设置缓存 key: groupId, value: GroupChatSetBo
     */
    private val groupSetCache = ConcurrentHashMap<Long, GroupChatSetBo>()

    /**
     * 获取群设置
     */
    fun getGroupChatSet(groupId: Long): GroupChatSetBo? {
        return groupSetCache[groupId]
    }

    /**
     * 获取群推送开关状态
     * @return true: 开启推送, false: 关闭推送
     */
    fun isPushEnabled(groupId: Long): Boolean {
        // Falls back to 1 when the group has no entry or pushSet is null, so unknown groups count
        // as push enabled.
        val pushSet = getGroupChatSet(groupId)?.pushSet ?: 1
        return pushSet == 1
    }

    /**
     * 清空所有群设置
     */
    fun clear() {
        groupSetCache.clear()
    }

    /**
     * 保存群设置
     */
    fun putGroupChatSet(groupId: Long, setBo: GroupChatSetBo?) {
        // A null setBo leaves any existing entry untouched instead of removing it.
        setBo?.let {
            groupSetCache[groupId] = it
        }
    }

    /**
     * 从 GroupChatInfoBo 提取群设置并缓存
     */
    fun cacheFromGroupChatInfo(groupChatInfo: GroupChatInfoBo) {
        val groupSetBo = groupChatInfo.groupChatSet
        groupSetBo?.let {
            putGroupChatSet(groupChatInfo.gId, it)
        }
    }

    /**
     * 更新群推送开关
     */
    fun updatePushSet(groupId: Long, pushSet: Int) {
        // Mutates the stored instance, so any other holder of that same object sees the new value.
        getGroupChatSet(groupId)?.apply {
            this.pushSet = pushSet
        }
    }

    /**
     * 更新群消息订阅状态
     */
    fun updateSubSet(groupId: Long, subSet: Int) {
        getGroupChatSet(groupId)?.apply {
            this.subSet = subSet
        }
    }
}
