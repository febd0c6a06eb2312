package com.cyvaza.aichat.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stands in for the app's backend: the HTTP API the app reaches through Retrofit under the host
 * URL kept in InstallSp, and the websocket whose address the socket config hands out.
 * Built on okhttp's MockWebServer, on 127.0.0.1, with in-memory state ([StubState]): what the app
 * posts is stored, later answers are read from what was stored. Every HTTP answer has the shape
 * the app parses into com.cyvaza.common.bo.HttpResult: {errcode, errmsg, token, data}; errcode 0
 * is success. Paths are the ones the app's Retrofit interfaces declare; a path no handler answers
 * gets errcode 404.
 *
 * Endpoints are small handlers: `on("path") { req -> data }`. Each area keeps its handlers in a
 * file of its own (an extension function on StubServer) and adds it to [init].
 *
 * Use: `val server = StubServer.shared` (or `StubServer.start()`), then
 * `InstallSp.putHostUrl(server.baseUrl)` before the app's first request.
 */
class StubServer {

    val web = MockWebServer()
    val state = StubState()
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val handlers = HashMap<String, (StubRequest) -> Any?>()

    /** Sockets of users that passed the auth frame, by uId. */
    private val sockets = HashMap<Long, WebSocket>()

    /** The topics (e.g. "GROUP_42") each authed socket subscribed to, by uId. */
    private val topics = HashMap<Long, MutableSet<String>>()

    init {
        startEndpoints()
        accountEndpoints()
        presenceEndpoints()
        adEndpoints()
        loginEndpoints()
        zoneEndpoints()
        imEndpoints()
        roomEndpoints()
        gameEndpoints()
        walletEndpoints()
        mineEndpoints()
        groupEndpoints()
        actEndpoints()
        groupChatEndpoints()
        marsEndpoints()
    }

    /** Base URL the app's host setting must hold, e.g. "http://127.0.0.1:40123/". */
    val baseUrl: String get() = "http://127.0.0.1:${web.port}/"

    /** Address of the websocket, as the socket config hands it out. */
    val socketUrl: String get() = baseUrl.replaceFirst("http", "ws") + "ws"

    fun on(path: String, handler: (StubRequest) -> Any?) {
        handlers[path.trim('/')] = handler
    }

    fun start(): StubServer {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        web.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun shutdown() {
        web.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = (request.requestUrl?.encodedPath ?: request.path ?: "").trim('/')
        if (path == "ws") {
            return MockResponse().withWebSocketUpgrade(SocketListener())
        }
        val handler = handlers[path]
            ?: return reply(404, "unknown path: $path", null, null)
        val body = request.body.readUtf8()
        val params = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        val req = StubRequest(path, params, request.getHeader("token"), this)
        return try {
            val data = synchronized(state) { handler(req) }
            reply(0, "", req.newToken, data)
        } catch (e: StubError) {
            reply(e.code, e.message ?: "", null, null)
        }
    }

    private fun reply(code: Int, msg: String, token: String?, data: Any?): MockResponse {
        val json = JsonObject()
        json.addProperty("errcode", code)
        json.addProperty("errmsg", msg)
        json.addProperty("token", token)
        json.add("data", gson.toJsonTree(data))
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(gson.toJson(json))
    }

    /**
     * Sends a user message frame (2101005) to a user whose socket is open; type and data as the
     * app's SocketData reads them. Returns false when the user has no open socket.
     */
    fun pushToUser(uId: Long, fromUid: Long, type: Int, data: Any?): Boolean {
        val socket = synchronized(sockets) { sockets[uId] } ?: return false
        val socketData = JsonObject()
        socketData.addProperty("type", type)
        socketData.addProperty("data", data?.let { gson.toJson(it) })
        val msg = JsonObject()
        msg.addProperty("uIdSend", fromUid)
        msg.addProperty("uIdRecv", uId)
        msg.addProperty("time", System.currentTimeMillis())
        msg.addProperty("text", gson.toJson(socketData))
        return socket.send(frame(0, 2101005, msg))
    }

    fun isSocketOpen(uId: Long): Boolean = synchronized(sockets) { sockets.containsKey(uId) }

    /** Users whose open socket subscribed to [topic]. */
    fun subscribersOf(topic: String): Set<Long> = synchronized(sockets) { topics.filterValues { topic in it }.keys }

    private fun frame(reqId: Long, dataType: Int, data: JsonElement?, errCode: Int = 0, errMsg: String = ""): String {
        val json = JsonObject()
        json.addProperty("reqId", reqId)
        json.addProperty("dataType", dataType)
        json.addProperty("errCode", errCode)
        json.addProperty("errMsg", errMsg)
        json.add("data", data ?: JsonObject())
        return gson.toJson(json)
    }

    /**
     * The socket side: 1101003 auth {token} -> 2101009 (connected), 1101002 ping -> 2101004 pong,
     * 1101007/1101008 topic subscribe/unsubscribe {topics} -> 2101007/2101008 echoing the topics (kept for
     * [subscribersOf]),
     * 1101004 exit closes the socket. Frames before auth get errCode -1.
     */
    private inner class SocketListener : WebSocketListener() {
        private var uId: Long? = null

        override fun onMessage(webSocket: WebSocket, text: String) {
            val json = JsonParser.parseString(text).asJsonObject
            val reqId = json.get("reqId")?.asLong ?: 0L
            val data = json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            when (json.get("dataType")?.asInt) {
                1101003 -> {
                    val user = synchronized(state) { state.userByToken(data.get("token")?.asString) }
                    if (user == null) {
                        webSocket.send(frame(reqId, 2100002, null, -1, "auth failed"))
                        return
                    }
                    uId = user.uId
                    synchronized(sockets) { sockets[user.uId] = webSocket }
                    webSocket.send(frame(reqId, 2101009, null))
                }
                1101002 -> webSocket.send(frame(reqId, 2101004, null))
                1101007, 1101008 -> {
                    if (uId == null) {
                        webSocket.send(frame(reqId, 2100003, null, -1, "not authed"))
                        return
                    }
                    val type = if (json.get("dataType").asInt == 1101007) 2101007 else 2101008
                    val names = data.getAsJsonArray("topics")?.map { it.asString }.orEmpty()
                    synchronized(sockets) { topics.getOrPut(uId!!) { HashSet() }.apply { if (type == 2101007) addAll(names) else removeAll(names.toSet()) } }
                    webSocket.send(frame(reqId, type, data))
                }
                1101004 -> {
                    forget(webSocket)
                    webSocket.close(1000, "exit")
                }
                else -> webSocket.send(frame(reqId, 2100004, null, -1, "unknown frame"))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            forget(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            forget(webSocket)
        }

        private fun forget(webSocket: WebSocket) {
            val id = uId ?: return
            synchronized(sockets) { if (sockets[id] === webSocket) { sockets.remove(id); topics.remove(id) } }
        }
    }

    companion object {
        /** Not logged in / token unknown: the app clears its session on this code. */
        const val ERR_NOT_LOGIN = 100011
        const val ERR_PARAM = 100001
        const val ERR_VERIFY_CODE = 100003
        const val ERR_PASSWORD = 100004
        /** The user has no Mars yet: the app goes on to create one. */
        const val ERR_NO_MARS = 200501

        fun start(): StubServer = StubServer().start()

        /**
         * One server for the whole test run: the app creates its Retrofit client once, on the host
         * URL it reads at the first request, so later tests must reach the same server.
         */
        val shared: StubServer by lazy { start() }
    }
}

/** A handler's failure: answered as {errcode: code, errmsg: message}. */
class StubError(val code: Int, message: String) : RuntimeException(message)

/** One posted request: its path, its JSON body and the token header. */
class StubRequest(val path: String, val params: JsonObject, val token: String?, val server: StubServer) {

    /** Set by a handler that signs a user in; answered in the `token` field. */
    var newToken: String? = null

    fun has(key: String): Boolean = params.has(key) && !params.get(key).isJsonNull

    fun str(key: String): String? = if (has(key)) params.get(key).asString else null

    fun long(key: String): Long? = if (has(key)) params.get(key).asLong else null

    fun int(key: String): Int? = if (has(key)) params.get(key).asInt else null

    fun need(key: String): String =
        str(key)?.takeIf { it.isNotEmpty() } ?: throw StubError(StubServer.ERR_PARAM, "$key missing")

    /** The signed-in user this request's token belongs to. */
    val user: StubUser
        get() = server.state.userByToken(token) ?: throw StubError(StubServer.ERR_NOT_LOGIN, "not logged in")
}
