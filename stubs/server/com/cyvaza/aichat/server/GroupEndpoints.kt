package com.cyvaza.aichat.server

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Groups (基地, RelationApi "group/..."): creating one, the hot list (one nav, every group), search,
 * my groups, a group's info, joining, members and messages. Roles as the app reads them: 0 not a
 * member, 1 member, 2 manager, 3 owner. A group's messages carry its dialogKey; a member reads the
 * new ones through the index list and the batch of keys (as GroupVoiceLiveManager polls them).
 * Uploads (self/upload/conf): the config points the COS stand-in (stubs/java com.tencent.cos) at a
 * second local server that stores what is posted under its path.
 */
fun StubServer.groupEndpoints() {

    fun groupOf(gId: Long?): StubGroup =
        synchronized(groups) { groups.groups[gId] } ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")

    fun groupByKey(dialogKey: String?): StubGroup =
        synchronized(groups) { groups.groups.values.firstOrNull { it.dialogKey == dialogKey } }
            ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")

    fun <T> page(req: StubRequest, items: List<T>, map: (T) -> Any?): Map<String, Any?> {
        val from = req.str("next")?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + GROUP_PAGE_SIZE)
        return linkedMapOf("next" to if (to < items.size) to.toString() else null,
            "list" to items.subList(minOf(from, to), to).map(map), "totalSize" to items.size, "total" to items.size)
    }

    /** As the app's GroupChatInfoBo reads it. */
    fun infoOf(g: StubGroup): Map<String, Any?> = linkedMapOf(
        "gId" to g.gId, "gIdNum" to g.gIdNum, "uId" to g.uId, "name" to g.name, "avatar" to g.avatar,
        "announcement" to g.announcement, "memberNum" to g.members.size, "msgTotalNum" to g.messages.size.toLong(),
        "bgImage" to null, "authStatus" to 0, "applyJoinSet" to g.applyJoinSet, "giveGiftSet" to 0,
        "firstTime" to g.firstTime, "dayNum" to 1L, "dialogKey" to g.dialogKey, "audienceUserNum" to 0,
        "subscribeUserNum" to 0, "groupChatSet" to null, "tagList" to g.tags, "topSet" to 0,
    )

    fun roleOf(g: StubGroup, uId: Long): Int = when {
        uId == g.uId -> 3
        uId in g.members -> 1
        else -> 0
    }

    /** As the app's GroupMemberInfoBo reads it. */
    fun memberOf(g: StubGroup, uId: Long): Map<String, Any?> = linkedMapOf(
        "uId" to uId, "gId" to g.gId, "role" to roleOf(g, uId), "nameMark" to null, "isInTime" to 1,
        "marsInfo" to state.users[uId]?.marsInfo(), "memberStatus" to null, "inputStatus" to null,
        "onlineStatus" to if (isSocketOpen(uId)) 1 else 0, "lastSendTime" to 0L,
    )

    /** As the app's IMMessageBo reads it. */
    fun messageOf(g: StubGroup, m: StubGroupMessage): Map<String, Any?> = linkedMapOf(
        "sender" to linkedMapOf("uId" to m.uId, "mruId" to (state.users[m.uId]?.mars?.mruId ?: 0L), "isMars" to 0),
        "dialogKey" to g.dialogKey, "msgId" to m.msgId, "time" to m.time, "msgIdKey" to m.msgIdKey,
        "msgType" to m.msgType, "msgBody" to m.msgBody, "sendStatus" to 0, "readStatus" to true, "ixmType" to 0,
        "isFeatured" to 0, "msgIdKeyReply" to m.msgIdKeyReply,
    )

    /** As the app's GroupChatListItemBo reads it. */
    fun listItemOf(g: StubGroup, uId: Long): Map<String, Any?> = linkedMapOf(
        "groupChatInfo" to infoOf(g), "userNum" to g.members.size, "isInLiked" to 0, "unreadNum" to 0,
        "atSet" to 0, "giftSet" to 0, "msgLastData" to g.messages.lastOrNull()?.let { messageOf(g, it) },
        "memberList" to g.members.take(5).mapNotNull { state.users[it]?.marsInfo() }, "role" to roleOf(g, uId),
    )

    fun liveRoomOf(gId: Long): StubRoom? =
        synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == gId && it.status == 1 } }

    on("group/create") { req ->
        val user = req.user
        val g = synchronized(groups) {
            StubGroup(groups.nextGid++, user.uId, req.need("groupName"), req.need("avatarKey")).also { groups.groups[it.gId] = it }
        }
        g.announcement = req.str("announcement") ?: ""
        if (req.has("tagNameList")) g.tags += req.params.getAsJsonArray("tagNameList").map { it.asString }
        g.members += user.uId
        linkedMapOf("groupChatInfo" to infoOf(g))
    }

    // My groups, the last created or joined first.
    on("group/self/all/list") { req ->
        val user = req.user
        val mine = synchronized(groups) { groups.groups.values.filter { user.uId in it.members }.reversed() }
        page(req, mine) { listItemOf(it, user.uId) } + ("unReadSize" to 0)
    }

    // The hot list has one nav, holding every group, the newest first.
    on("group/nav/list") { req ->
        req.user
        linkedMapOf("next" to null, "list" to listOf(linkedMapOf("key" to HOT_NAV_KEY, "name" to "热聊")), "totalSize" to 1)
    }

    on("group/nav/data/list") { req ->
        val user = req.user
        val all = synchronized(groups) { groups.groups.values.reversed() }
        page(req, all) { listItemOf(it, user.uId) }
    }

    // By name, or by the group's number.
    on("group/search/list") { req ->
        val user = req.user
        val text = req.need("searchText")
        val found = synchronized(groups) { groups.groups.values.filter { text in it.name || it.gIdNum == text } }
        page(req, found) { listItemOf(it, user.uId) }
    }

    on("group/info") { req ->
        req.user
        linkedMapOf("groupChatInfo" to infoOf(groupOf(req.long("gId"))))
    }

    // Entering a group: a group that needs no application takes the user in as a member.
    on("group/join") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        if (g.applyJoinSet == 0) g.members += user.uId
        val room = liveRoomOf(g.gId)
        linkedMapOf(
            "gfmrId" to null, "newMsgHbTime" to 10, "isTipAnnouncement" to 0,
            "isApplyJoin" to if (user.uId in g.members) 0 else if (user.uId in g.applies) 2 else 1,
            "sendNumCan" to 0L, "groupChatInfo" to infoOf(g), "memberInfo" to memberOf(g, user.uId),
            "roomInfo" to room?.let { r ->
                linkedMapOf<String, Any?>("gmrrId" to r.gmrrId, "gId" to r.gId, "uId" to r.uId, "code" to r.code,
                    "status" to r.status, "uIdManage" to r.uIdManage, "maxNum" to 8, "hbTime" to 30,
                    "joinNum" to r.members.size, "giftNum" to 0, "giftMoney" to 0L, "firstTime" to r.firstTime,
                ).apply { "ABCDEFGH".forEachIndexed { i, s -> put("pos$s", r.seats[i]); put("voice$s", r.voices[i]) } }
            },
            "isApplyUp" to 0, "channelInfo" to null, "gamesInfo" to null, "circleUnRead" to 0,
        )
    }

    on("group/apply/join") { req ->
        val user = req.user
        groupOf(req.long("gId")).applies += user.uId
        null
    }

    on("group/leave") { req -> req.user; null }

    on("group/member/list") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        page(req, g.members.toList()) { memberOf(g, it) }
    }

    on("group/member/info/batch") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        val uIds = req.params.getAsJsonArray("uIdList")?.map { it.asLong } ?: emptyList()
        linkedMapOf("next" to null, "list" to uIds.filter { it in g.members }.map { memberOf(g, it) }, "totalSize" to uIds.size)
    }

    on("group/msg/send") { req ->
        val user = req.user
        val g = groupByKey(req.need("dialogKey"))
        if (user.uId !in g.members) throw StubError(StubServer.ERR_PARAM, "请先加入基地")
        checkCanSend(user.uId)
        val id = synchronized(groups) { groups.nextMsgId++ }
        val m = StubGroupMessage(id, "g_$id", user.uId, req.int("msgType") ?: 1, req.str("msgBody") ?: "",
            System.currentTimeMillis(), req.str("msgIdKeyReply"))
        g.messages += m
        linkedMapOf("msgId" to m.msgId, "msgIdKey" to m.msgIdKey, "msgBody" to m.msgBody, "ixmType" to 0,
            "ixmMsgData" to null, "msgList" to null)
    }

    // The latest messages' keys, oldest first, as MsgIndexBo (m key, u sender, i id).
    on("group/msg/prev/index/list") { req ->
        req.user
        val g = groupByKey(req.need("dialogKey"))
        val latest = g.messages.takeLast(GROUP_PAGE_SIZE)
        linkedMapOf("next" to null, "list" to latest.map { linkedMapOf("m" to it.msgIdKey, "u" to it.uId, "i" to it.msgId) },
            "totalSize" to latest.size)
    }

    on("group/msg/info/batch/list") { req ->
        req.user
        val g = groupByKey(req.need("dialogKey"))
        val keys = req.params.getAsJsonArray("msgIdKeyList")?.map { it.asString }?.toSet() ?: emptySet()
        val list = g.messages.filter { it.msgIdKey in keys }.map { messageOf(g, it) }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }

    on("group/msg/prev/list") { req ->
        req.user
        val g = groupByKey(req.need("dialogKey"))
        page(req, g.messages.reversed().filter { m -> req.long("uId")?.let { it == m.uId } ?: true }) { messageOf(g, it) }
    }

    on("group/msg/read") { req -> req.user; null }

    on("group/apply/join/all/status") { req ->
        val user = req.user
        val n = synchronized(groups) { groups.groups.values.filter { it.uId == user.uId }.sumOf { it.applies.size } }
        linkedMapOf("applyJoinNum" to n, "applyLastTime" to 0L, "applyText" to "")
    }

    on("group/act/day/info") { req ->
        req.user
        linkedMapOf("next" to null, "list" to emptyList<Any>(), "totalSize" to 0, "unReadSize" to 0, "total" to 0, "curr" to "0")
    }

    // Where an upload goes: the COS stand-in posts the file to the upload server under url.
    on("self/upload/conf") { req ->
        req.user
        val n = synchronized(groups) { groups.nextUpload++ }
        val ext = req.params.getAsJsonArray("extList")?.firstOrNull()?.asString?.trimStart('.')?.takeIf { it.isNotEmpty() } ?: "jpg"
        val key = "upload/$n.$ext"
        val base = groups.uploads.url("/").toString().trimEnd('/')
        linkedMapOf("next" to null, "list" to listOf(linkedMapOf(
            "url" to "/$key", "fullUrl" to "$base/$key", "key" to key, "bucketName" to "stub", "sign" to "stub",
            "appId" to "stub", "point" to base,
        )), "totalSize" to 1)
    }
}

private val groupStates = HashMap<StubServer, GroupState>()

val StubServer.groups: GroupState get() = synchronized(groupStates) { groupStates.getOrPut(this) { GroupState() } }

private const val GROUP_PAGE_SIZE = 50
private const val HOT_NAV_KEY = "hot"

class GroupState {
    var nextGid = 50001L
    var nextMsgId = 1L
    var nextUpload = 1L
    val groups = LinkedHashMap<Long, StubGroup>()

    /** Files posted to the upload server, by path (files/v2/appId/bucket/key). */
    val files = HashMap<String, Long>()

    /** The COS stand-in's other end: stores the size of what is posted and answers code 0. */
    val uploads: MockWebServer by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    synchronized(files) { files[request.requestUrl!!.encodedPath] = request.bodySize }
                    return MockResponse().setBody("{\"code\":0,\"message\":\"\",\"data\":{\"access_url\":\"${request.requestUrl}\"}}")
                }
            }
            start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        }
    }
}

class StubGroup(val gId: Long, val uId: Long, var name: String, var avatar: String) {
    val gIdNum = (gId + 100000L).toString()
    val dialogKey = "group_$gId"
    val firstTime = System.currentTimeMillis()
    var announcement = ""
    /** 1: a user applies to join and the owner answers. */
    var applyJoinSet = 0
    val tags = mutableListOf<String>()
    val members = LinkedHashSet<Long>()
    val applies = LinkedHashSet<Long>()
    val messages = mutableListOf<StubGroupMessage>()
}

class StubGroupMessage(val msgId: Long, val msgIdKey: String, val uId: Long, val msgType: Int, val msgBody: String,
                       val time: Long, val msgIdKeyReply: String?)
