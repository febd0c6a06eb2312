/*
 * unreadMap backs getTotalUnreadCount, while observers get copies through LiveData. Each update
 * clears the map first, so a group missing from the new list loses its count, and a repeated group
 * id keeps its last count.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo

/**
 * 我的基地未读数统计：由我的基地列表更新，首页标签显示总数。
 */
object GroupUnreadStatManager {

    private val unreadMap = LinkedHashMap<Long, Int>()
    private val groupStatLiveData = MutableLiveData<Map<Long, Int>>(emptyMap())

    fun getGroupStatLiveData(): LiveData<Map<Long, Int>> = groupStatLiveData

    fun updateGroupStats(list: List<GroupChatListItemBo>?) {
        unreadMap.clear()
        list?.forEach { unreadMap[it.groupChatInfo.gId] = it.unreadNum }
        // postValue delivers later, so observers may lag behind the total.
        groupStatLiveData.postValue(LinkedHashMap(unreadMap))
    }

    fun getTotalUnreadCount(): Int = unreadMap.values.sum()

    fun reset() {
        unreadMap.clear()
        groupStatLiveData.postValue(emptyMap())
    }
}
