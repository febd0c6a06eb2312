package com.cyvaza.aichat.server

/**
 * Group voice rooms (RoomGameApi "mod/room/..." as GameRoomRepository posts them, and the room
 * part of "group/status"): a group's live room with eight seats (A..H), each with its user and
 * mic state (voice 0 = mic on), applications to go on a seat and the host's answers, and closing.
 * Every change is pushed over the socket to the room's users as the group messages
 * GroupVoiceLiveManager reads: 201 room closed, 203 user left a seat, 204 user went on a seat,
 * 206 answer to an application, 209 mic switched.
 * The RTC channel handed out is the Agora stand-in's (stubs/java io.agora.rtc): any app id works.
 */
fun StubServer.roomEndpoints() {

    fun roomOf(req: StubRequest): StubRoom {
        val gmrrId = req.long("gmrrId")
        return synchronized(rooms) { rooms.rooms[gmrrId] } ?: throw StubError(StubServer.ERR_PARAM, "房间不存在")
    }

    fun liveRoomOf(room: StubRoom): StubRoom {
        if (room.status != 1) throw StubError(ERR_ROOM_CLOSED, "语聊已结束")
        return room
    }

    /** As the app's RoomInfoBo reads it. */
    fun roomInfoOf(room: StubRoom): Map<String, Any?> {
        val info = linkedMapOf<String, Any?>(
            "gmrrId" to room.gmrrId, "gId" to room.gId, "uId" to room.uId, "code" to room.code,
            "maxNum" to SEATS.size, "hbTime" to 30, "joinNum" to room.members.size, "giftNum" to 0,
            "giftMoney" to 0L, "status" to room.status, "uIdManage" to room.uIdManage,
            "firstTime" to room.firstTime,
        )
        SEATS.forEachIndexed { i, s ->
            info["pos$s"] = room.seats[i]
            info["voice$s"] = room.voices[i]
        }
        return info
    }

    /** As the app's ChannelInfoBo reads it: one RTC channel per room. */
    fun channelInfoOf(room: StubRoom, user: StubUser): Map<String, Any?> = linkedMapOf(
        "uIdRoom" to user.uId, "appId" to AGORA_APP_ID, "channelName" to "room_${room.gmrrId}",
        "channelKey" to "key_${room.gmrrId}_${user.uId}", "encryMode" to "", "encryKey" to "",
        "profile" to 1, "role" to if (room.seatOf(user.uId) >= 0) 1 else 2, "height" to 0, "width" to 0,
        "fps" to 0, "bit" to 0, "mode" to 0, "interval" to 300, "smooth" to 3, "speaking" to 10,
    )

    /** As the app's RoomStatusDataBo reads it. */
    fun statusOf(room: StubRoom?, user: StubUser): Map<String, Any?> = linkedMapOf(
        "roomInfo" to room?.let { roomInfoOf(it) },
        "channelInfo" to room?.let { channelInfoOf(it, user) },
    )

    /** Sends a group message to everyone in the room (members, seated users and the host). */
    fun pushToRoom(room: StubRoom, fromUid: Long, type: Int, data: Any?) {
        val uIds = LinkedHashSet<Long>().apply {
            add(room.uIdManage)
            addAll(room.members)
            addAll(room.seats.filter { it > 0 })
        }
        uIds.forEach { pushToUser(it, fromUid, type, data) }
    }

    fun leaveSeat(room: StubRoom, uId: Long, downType: Int, fromUid: Long) {
        val seat = room.seatOf(uId)
        if (seat < 0) throw StubError(StubServer.ERR_PARAM, "用户不在麦上")
        room.seats[seat] = 0L
        room.voices[seat] = 0
        pushToRoom(room, fromUid, 203, linkedMapOf("gId" to room.gId, "gmrrId" to room.gmrrId, "uId" to uId,
            "downType" to downType))
    }

    fun switchVoice(room: StubRoom, seat: Int, result: Int, voiceType: Int, fromUid: Long) {
        val uId = room.seats.getOrNull(seat)?.takeIf { it > 0 } ?: throw StubError(StubServer.ERR_PARAM, "麦位无人")
        room.voices[seat] = result
        pushToRoom(room, fromUid, 209, linkedMapOf("gId" to room.gId, "gmrrId" to room.gmrrId, "uId" to uId,
            "voiceType" to voiceType, "result" to result))
    }

    // The host opens the group's room, or gets the one already live, and sits on seat A.
    on("mod/room/create") { req ->
        val user = req.user
        val gId = req.long("gId") ?: throw StubError(StubServer.ERR_PARAM, "gId missing")
        val room = synchronized(rooms) {
            rooms.rooms.values.firstOrNull { it.gId == gId && it.status == 1 } ?: StubRoom(rooms.nextId++, gId, user.uId).also {
                it.seats[0] = user.uId
                rooms.rooms[it.gmrrId] = it
            }
        }
        room.members.add(user.uId)
        statusOf(room, user)
    }

    on("mod/room/info") { req -> roomInfoOf(roomOf(req)) }

    // Joining as a listener: the room and its channel for this user.
    on("mod/room/join/info") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        room.members.add(user.uId)
        statusOf(room, user)
    }

    // The live room the user sits in, if any, to restore it after a restart.
    on("mod/room/last/status") { req ->
        val user = req.user
        val room = synchronized(rooms) { rooms.rooms.values.firstOrNull { it.status == 1 && it.seatOf(user.uId) >= 0 } }
        statusOf(room, user)
    }

    on("mod/room/apply/up") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        if (room.seatOf(user.uId) >= 0) throw StubError(StubServer.ERR_PARAM, "已在麦上")
        room.applies.removeAll { it.uId == user.uId }
        room.applies.add(StubRoomApply(user.uId, req.int("pos") ?: 0, System.currentTimeMillis()))
        null
    }

    on("mod/room/apply/up/list") { req ->
        val room = roomOf(req)
        val list = room.applies.mapNotNull { apply ->
            val mars = state.users[apply.uId]?.marsInfo() ?: return@mapNotNull null
            linkedMapOf("marsInfo" to mars, "pos" to apply.pos, "applyTime" to apply.time, "role" to 0)
        }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }

    // The host answers an application: 1 agrees (the applicant gets a key to go on the seat), 2 refuses.
    on("mod/room/apply/up/handle") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        if (room.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val uId = req.long("uId")
        val apply = room.applies.firstOrNull { it.uId == uId } ?: throw StubError(StubServer.ERR_PARAM, "申请不存在")
        room.applies.remove(apply)
        val result = req.int("result") ?: 2
        val key = if (result == 1) "up_${room.gmrrId}_${apply.uId}_${System.nanoTime()}" else null
        if (key != null) room.upKeys[apply.uId] = apply.pos to key
        pushToUser(apply.uId, user.uId, 206, linkedMapOf("gId" to room.gId, "uId" to apply.uId, "gmrrId" to room.gmrrId,
            "uIdManage" to room.uIdManage, "result" to result, "roomUpKey" to key))
        null
    }

    // Going on the seat with the key from an agreed application.
    on("mod/room/up/info") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        val (pos, key) = room.upKeys[user.uId] ?: throw StubError(StubServer.ERR_PARAM, "没有上麦资格")
        if (key != req.str("roomUpKey")) throw StubError(StubServer.ERR_PARAM, "没有上麦资格")
        val seat = (pos - 1).takeIf { it in SEATS.indices && room.seats[it] == 0L } ?: room.seats.indexOf(0L)
        if (seat < 0) throw StubError(ERR_SEATS_FULL, "麦位已满")
        room.upKeys.remove(user.uId)
        room.seats[seat] = user.uId
        room.voices[seat] = 0
        room.members.add(user.uId)
        pushToRoom(room, user.uId, 204, linkedMapOf("gId" to room.gId, "gmrrId" to room.gmrrId, "uId" to user.uId,
            "upType" to 1L))
        statusOf(room, user)
    }

    on("mod/room/down/self") { req ->
        val user = req.user
        leaveSeat(roomOf(req), user.uId, 1, user.uId)
        null
    }

    // The host takes the user on seat pos (1..8) down.
    on("mod/room/down/user") { req ->
        val user = req.user
        val room = roomOf(req)
        if (room.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val uId = room.seats.getOrNull((req.int("pos") ?: 0) - 1)?.takeIf { it > 0 } ?: throw StubError(StubServer.ERR_PARAM, "麦位无人")
        leaveSeat(room, uId, 2, user.uId)
        null
    }

    on("mod/room/voice/self") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        val seat = room.seatOf(user.uId)
        if (seat < 0) throw StubError(StubServer.ERR_PARAM, "用户不在麦上")
        switchVoice(room, seat, req.int("result") ?: 0, 1, user.uId)
        null
    }

    // The host mutes (1) or unmutes (0) the seat pos (1..8).
    on("mod/room/voice/user") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        if (room.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        switchVoice(room, (req.int("pos") ?: 0) - 1, req.int("result") ?: 0, 2, user.uId)
        null
    }

    on("mod/room/close") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        if (room.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        room.status = 2
        pushToRoom(room, user.uId, 201, linkedMapOf("gId" to room.gId, "gmrrId" to room.gmrrId, "closeType" to 1))
        room.seats.fill(0L)
        null
    }

    // The group's live room (no group games are kept here).
    on("group/status") { req ->
        req.user
        val gId = req.long("gId")
        val room = synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == gId && it.status == 1 } }
        linkedMapOf("roomInfo" to room?.let { roomInfoOf(it) }, "gamesInfo" to null)
    }
}

private val roomStates = HashMap<StubServer, RoomState>()

val StubServer.rooms: RoomState get() = synchronized(roomStates) { roomStates.getOrPut(this) { RoomState() } }

private val SEATS = listOf("A", "B", "C", "D", "E", "F", "G", "H")
private const val AGORA_APP_ID = "stub-agora-app"
private const val ERR_ROOM_CLOSED = 201001
private const val ERR_SEATS_FULL = 201002

class RoomState {
    var nextId = 30001L
    val rooms = LinkedHashMap<Long, StubRoom>()
}

/** A group's voice room; seat i holds a uId (0 = free) and its mic state (0 = on, 1 = off). */
class StubRoom(val gmrrId: Long, val gId: Long, val uId: Long) {
    val code = "R$gmrrId"
    val firstTime = System.currentTimeMillis()
    var status = 1
    var uIdManage = uId
    val seats = LongArray(8)
    val voices = IntArray(8)
    val members = LinkedHashSet<Long>()
    val applies = mutableListOf<StubRoomApply>()
    /** Agreed applications: uId to (wanted seat 1..8, key). */
    val upKeys = HashMap<Long, Pair<Int, String>>()

    fun seatOf(uId: Long): Int = seats.indexOf(uId)
}

class StubRoomApply(val uId: Long, val pos: Int, val time: Long)
