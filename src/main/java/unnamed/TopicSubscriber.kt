/*
 * Tracks websocket topic subscriptions in three lists: topics waiting to be subscribed, topics
 * waiting to be unsubscribed, and topics the server confirmed. Subscribe and unsubscribe calls
 * edit the lists, then send the whole pending list as one request through WebsocketsManager.
 * Success callbacks later move topics between lists in tasks posted to the main thread. On
 * reconnect, confirmed topics return to pending and are resent. Some methods hold the object's
 * lock, while other edits run in posted main-thread tasks.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.socket.SocketRequestData
import com.cyvaza.aichat.data.bo.socket.TOPIC_SUBSCRIBE_REQ
import com.cyvaza.aichat.data.bo.socket.TOPIC_UNSUBSCRIBE_REQ
import com.cyvaza.aichat.data.bo.socket.TopicReqMessage

/**
 * WebSocket订阅管理器
 * 
 * 职责：
 * 1. 管理订阅和取消订阅的队列
 * 2. 处理订阅/取消订阅的发送和重试
 */
object TopicSubscriber {
    // 待订阅队列
    private val subscribeQueue = mutableListOf<String>()
    
    // 待取消订阅队列
    private val unsubscribeQueue = mutableListOf<String>()
    
    // 已订阅成功的主题
    private val subscribedTopics = mutableListOf<String>()
    
    // 主线程Handler
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs after a connection starts. Every confirmed topic returns to the pending list, without
     * duplicates, so it is resent. Pending unsubscribes are dropped.
     */
    private fun flushPendingSubscribes() {
        subscribedTopics.forEach { topic ->
            if (!subscribeQueue.contains(topic)) {
                subscribeQueue.add(topic)
            }
        }
        subscribedTopics.clear()
        unsubscribeQueue.clear()
    }
    /**
     * Confirmation moves each topic from pending to confirmed and adds it only once.
     */
    private fun markTopicsSubscribed(topics: List<String>) {
        topics.forEach { topic ->
            subscribeQueue.remove(topic)
            if (!subscribedTopics.contains(topic)) {
                subscribedTopics.add(topic)
            }
        }
    }

    /**
     * Topics already left the confirmed list in unsubscribeTopic(s), so only the unsubscribe queue
     * changes here.
     */
    private fun markTopicsUnsubscribed(topics: List<String>) {
        topics.forEach { topic ->
            unsubscribeQueue.remove(topic)
        }
    }
    private fun retrySubscribe() {
        if (ListUtils.isNotEmpty(subscribeQueue)) {
            sendSubscribe()
        }
    }
    private fun retryUnsubscribe() {
        if (ListUtils.isNotEmpty(unsubscribeQueue)) {
            sendUnsubscribe("retry")
        }
    }
    fun sendSubscribe() {
        // A snapshot is sent and the queue is kept. Topics therefore stay pending and are resent
        // with each call until onSubscribeSuccess confirms them.
        val copySubscribeQueue = mutableListOf<String>()
        copySubscribeQueue.addAll(subscribeQueue)

        val groupTopic = groupTopic(0)
        // GROUP_0 is removed only from the snapshot and remains in the queue.
        if (copySubscribeQueue.contains(groupTopic)) {
            Logger.e("错误数据：订阅基地中有基地ID为0的数据")
            copySubscribeQueue.remove(groupTopic)
        }

        if (copySubscribeQueue.isEmpty()) {
            return
        }

        Logger.d("doSubscriber: ${ListUtils.toJson(copySubscribeQueue)}")
        ToastUtils.show("订阅: " + ListUtils.toJson(copySubscribeQueue))

        // 发送订阅请求
        val request = buildTopicRequest(TOPIC_SUBSCRIBE_REQ, copySubscribeQueue)
        // Subscribe requests use TOPIC_SUBSCRIBE_REQ and unsubscribe requests use
        // TOPIC_UNSUBSCRIBE_REQ; both are built the same way.
        WebsocketsManager.sendText(ListUtils.toJson(request))
    }
    fun sendUnsubscribe(reason: String) {
        val copyUnsubscribeQueue = mutableListOf<String>()
        copyUnsubscribeQueue.addAll(unsubscribeQueue)

        // Same snapshot rule as sendSubscribe. The reason only labels the toast.
        if (copyUnsubscribeQueue.isEmpty()) {
            return
        }

        Logger.d("doUnsubscriber: ${ListUtils.toJson(copyUnsubscribeQueue)}")
        ToastUtils.show("取消订阅 $reason: " + ListUtils.toJson(copyUnsubscribeQueue))

        // 发送取消订阅消息
        val request = buildTopicRequest(TOPIC_UNSUBSCRIBE_REQ, copyUnsubscribeQueue)
        WebsocketsManager.sendText(ListUtils.toJson(request))
    }
    /**
     * 构建主题请求
     */
    fun buildTopicRequest(messageType: Int, topics: List<String>): SocketRequestData<TopicReqMessage> {
        return SocketRequestData(
            System.currentTimeMillis(),
            messageType,
            TopicReqMessage(topics)
        )
    }
    /**
     * 生成群组主题
     */
    fun groupTopic(groupId: Long): String {
        // For example, group 42 gives GROUP_42.
        return "GROUP_" + groupId
    }
    fun logTopicState() {
        Logger.d("当前订阅成功的")
        subscribedTopics.forEach { topic ->
            Logger.d(topic)
        }
        Logger.d("当前将要订阅的")
        subscribeQueue.forEach { topic ->
            Logger.d(topic)
        }
    }


    // ==================== 订阅状态管理 ====================

    /**
     * 连接开始时调用
     */
    @Synchronized
    fun onConnectStart() {
        // Group subscriptions are cleared at once, while the list flush runs later on the main
        // thread.
        GroupChatSubscriptionManager.clearSubscriptions()
        mainHandler.post {
            flushPendingSubscribes()
        }
    }

    /**
     * 订阅成功回调
     */
    @Synchronized
    fun onSubscribeSuccess(topics: List<String>) {
        Logger.d("订阅成功：${ListUtils.toJson(topics)}")
        ToastUtils.show("订阅成功：${ListUtils.toJson(topics)}")
        // Because this is posted, the lists change on the main thread after this locked method
        // returns.
        mainHandler.post { 
            markTopicsSubscribed(topics)
        }
    }

    /**
     * 取消订阅成功回调
     */
    @Synchronized
    fun onUnsubscribeSuccess(topics: List<String>) {
        Logger.d("取消订阅成功：${ListUtils.toJson(topics)}")
        ToastUtils.show("取消订阅成功：${ListUtils.toJson(topics)}")
        mainHandler.post { 
            markTopicsUnsubscribed(topics)
        }
    }

    /**
     * 连接建立成功后的操作
     */
    fun onConnectionEstablished() {
        // 收集所有需要订阅的主题（包括待订阅和已订阅的）
        val topicSet = LinkedHashSet<String>()

        // 添加队列中的订阅数据
        topicSet.addAll(subscribeQueue)
        // 添加已订阅的数据
        topicSet.addAll(subscribedTopics)

        // 清空现有数据
        subscribeQueue.clear()
        // The set keeps order and drops duplicates. Pending [A, B] and confirmed [B, C] become
        // pending [A, B, C], and all are resent because the confirmed list is now empty.
        subscribedTopics.clear()
        unsubscribeQueue.clear()

        // 清除群组主题订阅
        GroupChatSubscriptionManager.clearSubscriptions()

        // 重新添加到订阅队列
        subscribeQueue.addAll(topicSet)

        ToastUtils.show("连接成功，需要订阅的主题: ${ListUtils.toJson(subscribeQueue)}")
        
        // 调度重试
        scheduleSubscribeRetry()
    }

    /**
     * 调度订阅重试
     */
    fun scheduleSubscribeRetry() {
        Logger.d("订阅重试 retrySubscriber")
        // The retry is posted to the main thread and sends only when the queue is non-empty.
        mainHandler.post { retrySubscribe() }
    }

    /**
     * 调度取消订阅重试
     */
    fun scheduleUnsubscribeRetry() {
        Logger.d("取消订阅重试 retryUnsubscriber")
        mainHandler.post { retryUnsubscribe() }
    }

    // ==================== 主题订阅方法 ====================

    /**
     * 订阅单个主题
     */
    @Synchronized
    fun subscribeTopic(topic: String) {
        if (TextUtils.isEmpty(topic)) {
            return
        }

        // 如果订阅成功的列表已经包含，则不再订阅
        if (subscribedTopics.contains(topic)) {
            // A confirmed topic is skipped, but a topic already pending is resent with the whole
            // queue. Removing it from the unsubscribe queue keeps later retries from unsubscribing
            // it.
            return
        }

        // 从取消订阅队列中移除
        unsubscribeQueue.remove(topic)
        // 添加到订阅队列
        if (!subscribeQueue.contains(topic)) {
            subscribeQueue.add(topic)
        }

        Logger.d("订阅：$topic")
        sendSubscribe()
    }

    /**
     * 订阅群组
     */
    fun subscribeGroup(groupId: Long) {
        Logger.d("订阅群组：$groupId")

        // Ids of 0 or below are rejected before a topic is built.
        if (groupId <= 0) {
            Logger.d("错误数据：订阅基地ID为0")
            return
        }

        subscribeTopic(groupTopic(groupId))
    }

    /**
     * 订阅多个主题
     */
    fun subscribeTopics(topicList: List<String>) {
        if (topicList.isEmpty()) {
            return
        }

        // Same per-topic rules as subscribeTopic, without the empty check or the lock, and with
        // one send for the whole list.
        topicList.forEach { topic ->
            // 如果订阅成功的列表已经包含，则不再订阅
            if (!subscribedTopics.contains(topic)) {
                // 从取消订阅队列中移除
                unsubscribeQueue.remove(topic)
                // 添加到订阅队列
                if (!subscribeQueue.contains(topic)) {
                    subscribeQueue.add(topic)
                }
            }
        }

        sendSubscribe()
    }

    /**
     * 取消订阅单个主题
     */
    fun unsubscribeTopic(topic: String) {
        if (TextUtils.isEmpty(topic)) {
            return
        }

        // A topic already queued is skipped. Otherwise it leaves the confirmed and pending lists
        // before the server replies, and the whole queue is resent.
        if (unsubscribeQueue.contains(topic)) {
            return
        }

        Logger.d("取消订阅：$topic")
        subscribedTopics.remove(topic)
        subscribeQueue.remove(topic)
        unsubscribeQueue.add(topic)

        sendUnsubscribe("single")
    }

    /**
     * 取消订阅多个主题
     */
    fun unsubscribeTopics(topicList: List<String>) {
        if (topicList.isEmpty()) {
            return
        }

        // Per-topic rules match unsubscribeTopic, followed by one send.
        topicList.forEach { topic ->
            if (!unsubscribeQueue.contains(topic)) {
                subscribedTopics.remove(topic)
                subscribeQueue.remove(topic)

                unsubscribeQueue.add(topic)
            }
        }

        sendUnsubscribe("list")
    }

    /**
     * 获取所有订阅的主题
     */
    fun getSubscribedTopics(): List<String> {
        // Returns a copy, so callers cannot change the confirmed list.
        val list = mutableListOf<String>()
        list.addAll(subscribedTopics)
        return list
    }
}
