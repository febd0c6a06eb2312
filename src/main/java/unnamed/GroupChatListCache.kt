/*
 * Keeps a process-wide, in-memory list of group chat entries. addItem replaces any equal entry and
 * appends the new one. setItems swaps in a whole list, and onUserIdChanged edits matching entries
 * in place. Readers get copies, but the items in them are the same objects held in the cache.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * 群聊列表缓存管理器
 */
object GroupChatListCache {

    /**
     * Insertion order is kept. The most recently added group ends up last.
     */
    private val groupChatList = mutableListOf<GroupChatListItemBo>()

    /**
     * 添加群聊列表项
     * @param groupChatInfo 群聊信息
     * @param role 用户角色
     * @param lastMsg 最后一条消息
     */
    fun addItem(groupChatInfo: GroupChatInfoBo, role: Int, lastMsg: IMMessageBo?) {
        // Only the group info, role and last message are set. All counters start at 0.
        val chatListItem = GroupChatListItemBo(groupChatInfo, 0, 0, 0, 0, 0, lastMsg, role = role)
        // Removing first means a group can appear only once, and re-adding it moves it to the end.
        // This holds only as far as GroupChatListItemBo equality matches the same group.
        removeItem(groupChatInfo)
        groupChatList.add(chatListItem)
    }

    /**
     * 移除群聊列表项
     * @param groupChatInfo 要移除的群聊信息
     */
    fun removeItem(groupChatInfo: GroupChatInfoBo) {
        // This probe item is matched through equals. It finds a cached entry only if that equality
        // ignores the zeroed counters and the null last message.
        val removeChatItem = GroupChatListItemBo(groupChatInfo, 0, 0, 0, 0, 0, null)
        groupChatList.remove(removeChatItem)
    }

    /**
     * 获取所有创建者身份的群聊项
     * @return 创建者身份的群聊列表
     */
    fun getCreatorItems(): List<GroupChatListItemBo> {
        val items = arrayListOf<GroupChatListItemBo>()
        for (item in groupChatList) {
            if (item.isCreator()) {
                items.add(item)
            }
        }
        return items
    }

    /**
     * 获取所有群聊列表项
     * @return 完整的群聊列表
     */
    fun getAllItems(): List<GroupChatListItemBo> {
        // Returns a new list, so callers cannot add or remove cache entries.
        val items = arrayListOf<GroupChatListItemBo>()
        items.addAll(groupChatList)
        return items
    }

    /**
     * 处理用户ID变更事件
     * @param event 用户ID变更事件
     */
    fun onUserIdChanged(event: GroupUserIdChangeEvent) {
        // Changes the shared GroupChatInfoBo objects in place, so copies already handed out also
        // see the new uId.
        for (item in groupChatList) {
            if (item.groupChatInfo.gId == event.groupId &&
                item.groupChatInfo.uId == event.oldUserId
            ) {
                // 更新用户ID和角色
                item.groupChatInfo.uId = event.newUserId
                // The role is set to 1 for the entry that now holds the new user id.
                item.role = 1
            }
        }
    }

    /**
     * 设置群聊列表数据
     * @param dataList 群聊列表数据
     */
    fun setItems(dataList: List<GroupChatListItemBo>?) {
        groupChatList.clear()
        // A null list leaves the cache empty.
        dataList?.let { groupChatList.addAll(it) }
    }
}
