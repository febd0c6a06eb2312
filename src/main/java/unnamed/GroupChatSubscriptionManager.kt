/*
 * Keeps an in-memory list of group topic strings built by TopicSubscriber.groupTopic and makes
 * matching TopicSubscriber calls. updateSubscriptions replaces the list and subscribes to every
 * topic in it. setGroupSubscription unsubscribes one group, and takes it off the list only when
 * asked to. saveSubscriptions unsubscribes every listed topic but keeps the list, and
 * clearSubscriptions empties the list without any unsubscribe call. The list is a plain mutable
 * list shared by all callers, with no locking.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo

/**
 * 群等级订阅管理
 *
 */
object GroupChatSubscriptionManager {

    //本地缓存的群等级订阅列表
    private val subscribedGroupIds = mutableListOf<String>()

    /**
     * 清除订阅列表缓存
     */
    fun clearSubscriptions() {
        // Only the local list is emptied, and no unsubscribe calls are made.
        subscribedGroupIds.clear()
    }


    /**
     * 更新订阅列表
     *
     * @param subscriberGroupList 我订阅的群等级列表
     */
    fun updateSubscriptions(subscriberGroupList: List<GroupChatListItemBo>?) {
        try {
            // When JsonUtils.isNotEmpty rejects the input, both the cached list and the
            // subscriptions stay as they were.
            if (JsonUtils.isNotEmpty(subscriberGroupList)) {
                //订阅我订阅的群等级
                val topicList = mutableListOf<String>()
                subscriberGroupList?.forEach {
                    val gId = it.groupChatInfo.gId
                    // Groups with a gId of 0 or below are skipped with a warning, and they are not
                    // added to the list.
                    if (gId > 0) {
                        topicList.add(TopicSubscriber.groupTopic(gId))
                    } else {
                        Logger.warn("错误数据：subscriberGroupList gId为0")
                    }
                }
                // The old list is replaced, not merged. Topics that were in it but not in the new
                // input are not unsubscribed here.
                subscribedGroupIds.clear()
                subscribedGroupIds.addAll(topicList)
                // 订阅
                TopicSubscriber.subscribeTopics(topicList)
            }
        } catch (e: Throwable) {
            // Errors are swallowed. If subscribeTopics throws, the list has already been replaced.
            e.printStackTrace()
        }
    }


    /**
     * 取消订阅
     *
     * @param groupId 群等级ID
     * @param unsubscribe  true 从订阅列表删除并取消订阅，false 仅在不在订阅列表中时取消订阅
     */
    fun setGroupSubscription(groupId: Long, unsubscribe: Boolean = false) {
        try {
            // Ids of 0 or below return with no effect.
            if (groupId <= 0) {
                Logger.info("错误数据：取消订阅基地ID为0")
                return
            }

            val topic = TopicSubscriber.groupTopic(groupId)
            if (unsubscribe) {
                //从订阅列表删除
                subscribedGroupIds.remove(topic)
                //取消订阅
                TopicSubscriber.unsubscribeTopic(topic)
            } else {
                // With unsubscribe set to false, a topic still on the list keeps its subscription.
                // Only topics not on the list are unsubscribed.
                if (!subscribedGroupIds.contains(topic)) {
                    //取消订阅
                    TopicSubscriber.unsubscribeTopic(topic)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 取消所有已订阅的群
     */
    fun saveSubscriptions() {
        //取消所有群订阅
        TopicSubscriber.unsubscribeTopics(subscribedGroupIds)
    }
}
