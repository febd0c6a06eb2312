/*
 * Keeps one app-wide WebSocket connection to a chat server alive and routes what arrives on it.
 * startWebsockets either fetches the server list over HTTP or steps to the next cached server, and
 * connectTo opens the socket. When the socket opens, the listener authenticates and starts the
 * heartbeat, then decodes each text frame by its dataType and hands the payload to stores, helpers
 * and event-bus channels. A main-looper Handler carries three message kinds: 1 for a delayed
 * reconnect, 2 for the next ping and 3 for a 10-second watchdog, so timers and LiveData updates
 * run on the main thread while socket callbacks arrive on OkHttp's threads. The connected and
 * connecting flags are shared by all these paths and gate sending, reconnecting and pinging.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.MainMessageBo
import com.cyvaza.aichat.data.bo.mars.NotStrangerResult
import com.cyvaza.aichat.data.bo.socket.AiReplyData
import com.cyvaza.aichat.data.bo.socket.AuthReqMessage
import com.cyvaza.aichat.data.bo.socket.ExitReqMessage
import com.cyvaza.aichat.data.bo.socket.ImMsgDisableSendChangeBo
import com.cyvaza.aichat.data.bo.socket.ImMsgEmotionReviewBo
import com.cyvaza.aichat.data.bo.socket.ImMsgInputStartBo
import com.cyvaza.aichat.data.bo.socket.ImStrangerChangeBo
import com.cyvaza.aichat.data.bo.socket.LikeDataBo
import com.cyvaza.aichat.data.bo.socket.MSG_AUTH_REQ
import com.cyvaza.aichat.data.bo.socket.MSG_AUTH_SUCCESS_RSP
import com.cyvaza.aichat.data.bo.socket.MSG_ERROR_PARAM_CHECK_RSP
import com.cyvaza.aichat.data.bo.socket.MSG_ERROR_PARAM_DATA_TYPE_RSP
import com.cyvaza.aichat.data.bo.socket.MSG_ERROR_PARAM_VALUE_RSP
import com.cyvaza.aichat.data.bo.socket.MSG_EXIT_REQ
import com.cyvaza.aichat.data.bo.socket.MSG_PING_REQ
import com.cyvaza.aichat.data.bo.socket.MSG_RECV_PONG
import com.cyvaza.aichat.data.bo.socket.MSG_RECV_USER_RSP
import com.cyvaza.aichat.data.bo.socket.MSG_SUBSCRIBE_RSP
import com.cyvaza.aichat.data.bo.socket.MSG_UNSUBSCRIBE_RSP
import com.cyvaza.aichat.data.bo.socket.MsgRecvUserRspMessage
import com.cyvaza.aichat.data.bo.socket.PingReqMessage
import com.cyvaza.aichat.data.bo.socket.SocketConfBo
import com.cyvaza.aichat.data.bo.socket.SocketData
import com.cyvaza.aichat.data.bo.socket.SocketRequestData
import com.cyvaza.aichat.data.bo.socket.SocketResponseData
import com.cyvaza.aichat.data.bo.socket.TopicRespMessage
import com.cyvaza.aichat.data.db.IMMessageManager
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.common.bo.HttpResult
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * WebsocketsManager 是处理与WebSocket相关操作的管理器。
 * 它负责管理WebSocket连接的建立、维护、重连以及发送消息等功能。
 */
object WebsocketsManager {

    /** 当前WebSocket连接实例：用于管理连接状态和通信 */
    private var webSocket: WebSocket? = null
    
    /** 连接状态：表示当前是否已经连接上WebSocket服务器 */
    private var connected = false
    
    /** 正在连接状态：表示当前是否正在尝试连接WebSocket服务器 */
    private var connecting = false
    
    /** WebSocket配置对象：存储WebSocket的连接配置信息（例如服务器地址等） */
    private var socketConf: SocketConfBo? = null
    
    /** 服务器索引：记录当前连接到的WebSocket服务器的索引 */
    private var serverIndex = 0
    
    /** 发送Ping消息计数：用于跟踪已发送的Ping消息的数量 */
    private var sendPingCount = 0L
    
    /** 收到Ping消息计数：用于跟踪已收到的Ping消息的数量 */
    private var recvPingCount = 0L
    
    /**
     * 状态LiveData：通过LiveData来广播当前的连接状态（连接中/已连接）
     * 使用Observable模式来监听并响应连接状态的变化
     */
    val stateLiveData = MutableLiveData(ConnStat(false, false))

    /**
     * 消息处理器：用于处理WebSocket连接的不同生命周期事件
     * 处理连接、重连和ping（心跳）消息的发送
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            // Delayed reconnect posted by reconnectWithDelay; startWebsockets itself does nothing
            // further when already connected, connecting or logged out.
            1 -> {
                startWebsockets() // 启动WebSocket连接
                true
            }
            2 -> {
                // Heartbeat tick; sendPing re-arms message 2 itself, so one pending message keeps
                // the ping cycle going.
                sendPing() // 发送Ping消息（心跳包）
                false
            }
            3 -> {
                // Watchdog posted by scheduleReconnectCheck; because startWebsockets reschedules
                // message 3 on every call, this fires every 10 seconds once the first start has
                // happened.
                Logger.log("检查websocket 重连")
                startWebsockets() // 检查并重新连接
                false
            }
            else -> false
        }
    }

    /**
     * WebSocket事件监听器：处理WebSocket的连接、关闭、消息等事件
     * - onOpen：WebSocket连接打开时触发
     * - onClosed：WebSocket连接关闭时触发
     * - onMessage：接收到WebSocket消息时触发
     * - onFailure：WebSocket发生错误时触发
     */
    private val mSocketListener: WebSocketListener = object : WebSocketListener() {
        // WebSocket连接打开时触发
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            Logger.log("onOpen...")
            // The flags flip before the auth request because sendText only writes while connected
            // is true.
            connected = true
            connecting = false
            publishState()
            sendAuthRequest() // 向服务器发送认证请求
            // Both counters reset so pings left unanswered on an earlier socket cannot trigger a
            // reconnect of this one.
            sendPingCount = 0L
            recvPingCount = 0L
            scheduleHeartbeat() // 启动心跳包（ping）定时任务
        }

        // WebSocket连接关闭时触发
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Logger.log("onClosed: $code $reason")
            // Callbacks from a socket that was replaced, or cleared by disconnect, are ignored, so
            // a late close of an old connection cannot reset the state of the current one.
            if (webSocket !== WebsocketsManager.webSocket) return
            connected = false
            connecting = false
            TopicSubscriber.onConnectStart()
            publishState() // 通知状态变化
        }

        // WebSocket正在关闭时触发
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            Logger.log("onClosing: $code $reason")
            // Same identity check as onClosed; the flags are cleared here already, before the
            // close handshake finishes.
            if (webSocket !== WebsocketsManager.webSocket) return
            connected = false
            connecting = false
            publishState() // 通知状态变化
        }

        // WebSocket连接发生错误时触发
        override fun onFailure(
            webSocket: WebSocket, throwable: Throwable, response: Response?
        ) {
            super.onFailure(webSocket, throwable, response)
            Logger.log("onFailure: ${throwable.message}")
            // Only a failure of the current socket schedules a reconnect; 5 seconds later message
            // 1 runs startWebsockets, which moves on to the next cached server.
            if (webSocket !== WebsocketsManager.webSocket) return
            connected = false
            connecting = false
            TopicSubscriber.onConnectStart()
            publishState() // 通知状态变化
            reconnectWithDelay() // 重连
        }

        // 接收到文本消息时触发
        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            Logger.log("onMessage String: $text")
            // Frames that fail to parse or lack a dataType are dropped here.
            val response = ListUtils.safeFromJson<SocketResponseData>(text)
            val type = response?.dataType ?: return
            // 心跳回复
            if (type == MSG_RECV_PONG) {
                Logger.log("MSG_RECV_PONG")
                // Each pong narrows the gap that sendPing compares against sendPingCount.
                recvPingCount++
            }
            if (type == MSG_ERROR_PARAM_CHECK_RSP || type == MSG_ERROR_PARAM_VALUE_RSP || type == MSG_ERROR_PARAM_DATA_TYPE_RSP) {
                Logger.log("请求参数错误：${'$'}$type")
            }
            when (type) {
                // 订阅成功
                MSG_SUBSCRIBE_RSP -> {
                    // The untyped data field is serialized again and parsed as TopicRespMessage to
                    // reach its topic list; a null at either step skips the callback.
                    ListUtils.toJson(response.data)?.let { ListUtils.safeFromJson<TopicRespMessage>(it) }
                        ?.let { TopicSubscriber.onSubscribeSuccess(it.topics) }
                }
                // 退订成功
                MSG_UNSUBSCRIBE_RSP -> {
                    ListUtils.toJson(response.data)?.let { ListUtils.safeFromJson<TopicRespMessage>(it) }
                        ?.let { TopicSubscriber.onUnsubscribeSuccess(it.topics) }
                }
            }
            // 连接认证成功
            if (type == MSG_AUTH_SUCCESS_RSP) {
                ToastUtils.show("WebSockets连接成功...")
                // Subscribers are told the link is usable only after the server accepts auth, not
                // already in onOpen.
                TopicSubscriber.onConnectionEstablished()
            }
            val data = response.data
            
            // 收到的用户消息，text 中是 SocketData 的 json
            if (type == MSG_RECV_USER_RSP) {
                // A user message nests a second JSON document: data holds a MsgRecvUserRspMessage
                // whose text field is itself a SocketData JSON string, so it is decoded twice.
                val dataObj = ListUtils.toJson(data)
                    ?.let { str -> ListUtils.safeFromJson<MsgRecvUserRspMessage>(str) }
                val text = dataObj?.text
                val bo: SocketData? = ListUtils.gson.fromJson(text, SocketData::class.java)
                Logger.log("dataObj: $bo")
                // A missing SocketData maps to -1, which matches neither the group range nor any
                // case below, so the frame is ignored.
                val dataType = bo?.type ?: -1
                Logger.log("type: $dataType")

                // 群聊相关消息
                if (dataType >= 100) {
                    // Types 100 and above belong to group chat and never reach the numbered cases;
                    // they are forwarded on the main thread only when GroupJoinHelper reports it
                    // consumed the message.
                    val consumed = GroupJoinHelper.handleSocketMessage(bo)
                    if (consumed) {
                        handler.post { dispatchGroupEvent(dataType, bo) }
                    }
                    return
                }

                // Most cases parse bo.data into their own payload type; a null or unparsable
                // payload returns early and nothing is posted.
                when (dataType) {
                    1 -> {
                        Logger.log("新消息")
                        IMMessageManager.recv()
                    }
                    2 -> {
                        Logger.log("火星人被访问")
                        // Types 2, 3, 4 and 7 all refresh the stored stat counts; type 3
                        // additionally broadcasts the user id on like_change.
                        MarsStatNumSp.updateMarsStatNum()
                    }
                    3 -> {
                        Logger.log("火星人被关注")
                        MarsStatNumSp.updateMarsStatNum()
                        val dataJson = bo?.data
                        val focuseData =
                            dataJson?.let { ListUtils.safeFromJson<LikeDataBo>(it) }
                        if (focuseData != null) {
                            Logger.log("操作关注: ${focuseData.uId}")
                            LiveEventBus.get("like_change", java.lang.Long.TYPE).post(focuseData.uId)
                        }
                    }
                    4 -> {
                        Logger.log("火星人被交互")
                        MarsStatNumSp.updateMarsStatNum()
                    }
                    5 -> {
                        Logger.log("求关注被回应 拒绝或同意 rlrId: 求关注记录Id")
                        val readJson = bo?.data
                        val focuseData =
                            readJson?.let { ListUtils.safeFromJson<LikeDataBo>(it) }
                        if (focuseData != null) {
                            Logger.log("操作关注: ${focuseData.uId}")
                            LiveEventBus.get("remind_like_response", LikeDataBo::class.java).post(focuseData)
                        }
                    }
                    6 -> {
                        Logger.log("火星人对话主动说话:通常来自AI的文本回复或语音回复")
                        val dataStr = bo?.data ?: return // 不为空
                        val dataBo = dataStr.let { // 不为空
                            ListUtils.safeFromJson<AiReplyData>(it)
                        } ?: return
                        val messageBo = dataBo.dialogData ?: return // 不为空
                        // Only the nested dialogData is broadcast; a reply without it is dropped.
                        LiveEventBus.get("main_ai_reply_message", MainMessageBo::class.java).post(messageBo)
                    }
                    7 -> {
                        Logger.log("动态更新")
                        MarsStatNumSp.updateMarsStatNum()
                    }
                    8 -> {
                        Logger.log("输入开始")
                        val dataStr = bo?.data ?: return
                        val inputStartBo = dataStr.let { // 不为空
                            ListUtils.safeFromJson<ImMsgInputStartBo>(it)
                        } ?: return
                        LiveEventBus.get("im_msg_input_start", ImMsgInputStartBo::class.java)
                            .post(inputStartBo)
                    }
                    // 陌生人关系变化
                    9 -> {
                        val dataStr = bo?.data ?: return // 不为空
                        val changeBo =
                            dataStr.let {
                                ListUtils.safeFromJson<ImStrangerChangeBo>(it)
                            }
                        // The parsed result is posted even when null; onStrangerChange filters out
                        // nulls on the main thread.
                        handler.post { onStrangerChange(changeBo) }
                    }
                    // 情绪审核
                    10 -> {
                        val dataStr = bo?.data ?: return
                        val emotionReviewBo = dataStr.let { // 不为空
                            ListUtils.safeFromJson<ImMsgEmotionReviewBo>(it)
                        } ?: return
                        // Only reviews that were not adopted are broadcast; adopted ones produce
                        // no event.
                        if (!emotionReviewBo.isEmotionAdopt()) {
                            LiveEventBus.get("emotion_review_key", ImMsgEmotionReviewBo::class.java)
                                .post(emotionReviewBo)
                        }
                    }
                    // 禁止发送状态变化
                    11 -> {
                        val dataStr = bo?.data ?: return
                        val ownerInfoBo = dataStr.let { // 不为空
                            ListUtils.safeFromJson<ImMsgDisableSendChangeBo>(it)
                        } ?: return
                        // This is called directly on the socket thread, unlike type 9 and group
                        // events, which hop to the main looper.
                        UserDisableSendHelper.onImMsgDisableSendChange(ownerInfoBo)
                    }
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, byteString: ByteString) {
            super.onMessage(webSocket, byteString)
            // Binary frames are only logged; the protocol is handled entirely as text.
            Logger.log("onMessage ByteString")
        }
    }

    // 状态更新方法，将当前的WebSocket状态发布到LiveData中
    private fun publishState() {
        // Socket callbacks run on OkHttp threads and LiveData.setValue must run on the main
        // thread, so the update is posted to the handler.
        handler.post { postStateValue() }
    }

    private fun postStateValue() {
        // Both flags are read when the task runs, not when it was posted, so several quick posts
        // all publish the latest values.
        stateLiveData.value = ConnStat(connected, connecting)
    }

    // 连接到WebSocket服务器
    @Synchronized
    private fun connectTo(url: String) {
        Logger.log("doConnectWebsockets: $url")
        ToastUtils.show("开启新链接...")
        // TopicSubscriber is notified before each new socket, just as it is on close, failure and
        // disconnect.
        TopicSubscriber.onConnectStart()
        // A new client is built for each attempt; the returned socket becomes the current one that
        // listener callbacks are compared against.
        val client = HttpClientProvider.createClient()
        val request = Request.Builder().url(url).build()
        try {
            webSocket = client.newWebSocket(request, mSocketListener) // 打开WebSocket连接
        } catch (e: Throwable) {
            Logger.log("newWebSocket error: ${e.message}")
            // A synchronous failure to create the socket retries after 1 second instead of the
            // default 5.
            reconnectWithDelay(1000L)
        }
    }

    @Synchronized
    fun startWebsockets() {
        Logger.log("startWebsockets: $connecting --- $connected --- ${SessionManager.isLoggedInWithUser()}")
        // The watchdog is re-armed even when the guard below returns, which keeps the 10-second
        // check running while connected or logged out.
        scheduleReconnectCheck() // 启动定时检查，确保连接状态
        if (connecting || connected || !SessionManager.isLoggedInWithUser()) {
            // 已经连接或正在连接，或者用户未登录时，直接返回
            return
        }
        Logger.log("开始链接Websockets")
        ToastUtils.show("开始链接Websockets")
        // connecting is set before either branch, so a watchdog or reconnect call hits the guard
        // while the socket or the config request is pending.
        connecting = true
        publishState() // 发布连接状态
        val conf = socketConf
        val serverCount = conf?.wsServerList?.size ?: 0
        // Pre-increment steps through the cached list: after a fresh config serverIndex is 0, so
        // with two servers the next attempt uses index 1 (2 > 1), and the one after finds 2 > 2
        // false and fetches the config again. With socketConf null the count is 0, so the config
        // is always fetched.
        if (serverCount > ++serverIndex && conf != null) {
            connectTo(conf.wsServerList!![serverIndex]) // 如果有更多服务器地址，则继续连接
            return
        }
        Logger.log("httpRequest<HttpResult<SocketConfBo>>")

        // 获取WebSocket配置
        httpRequest<HttpResult<SocketConfBo>> {
            loader = { CommonApiRequest.getSocketConfig() } // 负责通信
            onSuccess = { result ->
                // WebSocket配置获取成功，连接到服务器
                Logger.log("getSocketServerConf success")
                val conf = result.data
                if (conf == null) {
                    // reconnectWithDelay clears connecting; without that, the guard would block
                    // every later attempt.
                    reconnectWithDelay() // 如果配置为空，进行重连
                } else {
                    Logger.log(conf.wsServerList.toString())
                    socketConf = conf
                    // A freshly fetched list always starts from its first server.
                    serverIndex = 0
                    connectTo(conf.wsServerList!![serverIndex])
                }
            }
            onError = { code, msg ->
                // 获取WebSocket配置失败时进行重连
                Logger.log("getSocketServerConf: $code $msg")
                reconnectWithDelay()
            }
        }
    }

    private fun scheduleReconnectCheck() {
        handler.removeMessages(3)
        handler.sendEmptyMessageDelayed(3, 10_000)
    }

    fun subscribeGroup(groupId: Long) {
        TopicSubscriber.subscribeGroup(groupId)
    }

    fun setGroupSubscription(groupId: Long) {
        GroupChatSubscriptionManager.setGroupSubscription(groupId)
    }

    // 退出并清理WebSocket连接状态
    fun disconnect() {
        // The exit frame goes out first because sendText writes only while connected is still
        // true.
        sendExitRequest() // 发送退出请求
        connected = false
        socketConf = null
        // Stops the heartbeat; clearing socketConf above makes the next startWebsockets fetch a
        // new config.
        handler.removeMessages(2)
        webSocket?.close(1000, null)
        // Clearing the reference before onClosed arrives makes the listener ignore this socket's
        // close callbacks.
        webSocket = null
        TopicSubscriber.onConnectStart()
        publishState() // 发布状态更新
    }

    private fun onStrangerChange(changeBo: ImStrangerChangeBo?) {
        if (changeBo != null) {
            // Wraps the payload's result in NotStrangerResult and stores it for that user id.
            RelationCache.updateStrangerState(changeBo.uId, NotStrangerResult(changeBo.result))
        }
    }

    private fun dispatchGroupEvent(type: Int, dataObj: SocketData?) {
        when(type) {
            // Types 122 and 125 also go to invite notices. Every group event, these included, then
            // reaches GroupVoiceLiveManager when it is non-null, and the group_chat_event channel,
            // which receives it even when null.
            122 -> GroupInviteNoticeManager.dispatchExpandSocket(dataObj)
            125 -> GroupInviteNoticeManager.dispatchActStart(dataObj)
        }
        dataObj?.let { GroupVoiceLiveManager.onSocketData(it) }
        LiveEventBus.get("group_chat_event", SocketData::class.java).post(dataObj)
    }

    // 处理重连逻辑
    private fun reconnectWithDelay(delay: Long = 5 * 1000L) {
        // Clearing connecting lets the delayed startWebsockets pass its guard; removing the
        // pending message 1 keeps repeated failures from stacking several reconnects.
        connecting = false
        handler.removeMessages(1) // 移除原有的重连任务
        handler.sendEmptyMessageDelayed(1, delay) // 设置延迟重连
        publishState() // 发布状态更新
    }

    // 发送认证请求
    private fun sendAuthRequest() {
        // The current time in milliseconds serves as the request id; the auth string comes from
        // the last fetched config, with a fallback when none is held.
        val requestId = System.currentTimeMillis()
        val socketAuthRequest = AuthReqMessage(socketConf?.authString ?: "")
        val request = SocketRequestData(
            requestId, MSG_AUTH_REQ, socketAuthRequest
        )
        sendText(ListUtils.toJson(request)) // 发送认证请求消息
    }

    // 发送退出请求
    private fun sendExitRequest() {
        // Like every outgoing frame, this goes out only if connected is still true when sendText
        // runs.
        val requestId = System.currentTimeMillis()
        val requestBody = ExitReqMessage()
        val request =
            SocketRequestData(requestId, MSG_EXIT_REQ, requestBody)
        sendText(ListUtils.toJson(request)) // 发送退出请求消息
    }

    // 定时发送ping消息（心跳包）
    private fun scheduleHeartbeat() {
        // Only one ping is ever pending; heartTime is read in seconds, so the default 30 gives 30
        // 000 ms.
        handler.removeMessages(2)
        // 设置定时ping任务，默认每30秒一次
        handler.sendEmptyMessageDelayed(2, (socketConf?.heartTime ?: 30) * 1000L)
    }

    // 发送ping请求
    private fun sendPing() {
        // A tick arriving after logout or disconnect stops here without re-arming, which ends the
        // heartbeat cycle.
        if (!SessionManager.isLoggedInWithUser() || !connected) {
            return // 如果用户未登录或未连接，直接返回
        }
        Logger.log("发送ping消息")
        sendPingCount++
        Logger.log("sendPingText: SendPingCount=$sendPingCount, RecvPingCount=$recvPingCount")
        // Counts rise before the check: with no pongs, pings 1 and 2 go out with gaps 1 and 2, and
        // the third tick sees a gap of 3 and reconnects, so two unanswered pings are tolerated.
        if (sendPingCount - recvPingCount > 2) {
            Logger.log("两次没有收到心跳回复，重新连接")
            // disconnect stops the heartbeat and drops the config, so the reconnect 5 seconds
            // later fetches servers anew; onOpen then resets both counters.
            disconnect() // 如果两次没有收到心跳回复，断开连接
            reconnectWithDelay() // 重连
            return
        }
        val messageId = System.currentTimeMillis()
        val messageBody = PingReqMessage()
        val str = ListUtils.toJson(
            SocketRequestData(
                messageId, MSG_PING_REQ, messageBody
            )
        )
        sendText(str) // 发送ping消息
        scheduleHeartbeat() // 安排下一次ping时间
    }

    // 发送文本消息
    fun sendText(text: String) {
        // Messages sent while not connected are dropped, not queued.
        if (connected) {
            Logger.log("sendText：$text")
            webSocket?.send(text) // 发送WebSocket文本消息
        }
    }
}
