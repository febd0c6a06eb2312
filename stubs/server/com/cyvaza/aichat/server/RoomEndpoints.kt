package com.cyvaza.aichat.server

/**
 * Group voice rooms (RoomGameApi "mod/room/..." as GameRoomRepository posts them, and the room
 * part of "group/status"): a group's live room with eight seats (A..H), each with its user and
 * mic state (voice 0 = mic on), applications to go on a seat and the host's answers, and closing.
 * Every change is pushed over the socket to the room's users and the group topic's subscribers as the group messages
 * GroupVoiceLiveManager reads: 201 room closed, 203 user left a seat, 204 user went on a seat,
 * 206 answer to an application, 209 mic switched. The host invites listeners onto empty seats.
 * Gifts (mod/gift/...): paid in gems from the sender's stored balance (no payment passes here).
 * The RTC channel handed out is the Agora stand-in's (stubs/java io.agora.rtc): any app id works.
 * Games: the undercover game (mod/games/...) opened in a group's room; a round starts only with at
 * least its roomNum users on seats, with the word pair dealt to the host (official or the group's own); the
 * host marks players out and ends the round. 400 game opened, 402 game closed, 404 game status changed.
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
            "maxNum" to SEATS.size, "hbTime" to 30, "joinNum" to room.members.size, "giftNum" to room.giftNum,
            "giftMoney" to room.giftMoney, "status" to room.status, "uIdManage" to room.uIdManage,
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

    /** Sends a group message to everyone in the room (members, seated users and the host) and to the group's subscribers. */
    fun pushToRoom(room: StubRoom, fromUid: Long, type: Int, data: Any?) {
        val uIds = LinkedHashSet<Long>().apply {
            add(room.uIdManage)
            addAll(room.members)
            addAll(room.seats.filter { it > 0 })
            addAll(subscribersOf("GROUP_${room.gId}"))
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

    // Read marks on the host's application list.
    on("mod/room/set/apply/read") { req ->
        req.user
        roomOf(req)
        null
    }

    // Whom the host can invite on a seat: the room's listeners not on a seat.
    on("mod/room/invite/up/list") { req ->
        req.user
        val room = liveRoomOf(roomOf(req))
        val owner = synchronized(groups) { groups.groups[room.gId]?.uId }
        val list = room.members.filter { room.seatOf(it) < 0 }.mapNotNull { uId ->
            val mars = state.users[uId]?.marsInfo() ?: return@mapNotNull null
            linkedMapOf("marsInfo" to mars, "role" to if (uId == owner) 3 else 1, "sendSet" to 0, "nameMark" to null)
        }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }

    // The host invites a listener on seat pos (1..8); the invitation waits for the listener's answer.
    on("mod/room/invite/up") { req ->
        val user = req.user
        val room = liveRoomOf(roomOf(req))
        if (room.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val uId = req.long("uId") ?: throw StubError(StubServer.ERR_PARAM, "uId missing")
        if (uId !in room.members) throw StubError(StubServer.ERR_PARAM, "用户不在房间")
        if (room.seatOf(uId) >= 0) throw StubError(StubServer.ERR_PARAM, "已在麦上")
        room.invites[uId] = req.int("pos") ?: 0
        null
    }

    // Gifts on sale, priced in gems.
    on("mod/gift/list") { req ->
        req.user
        linkedMapOf("next" to null, "list" to GIFTS, "totalSize" to GIFTS.size)
    }

    // A gift to each user of uIdList costs its price times gfNum from the sender's gems; too few
    // gems refuse the whole gift (200401). Receivers gain the price as vouchers; a room counts it.
    // Both sides' wallets record it, and the gift message (33) the chat plays goes into the group's
    // dialog (gId) or else into the one-to-one dialog with each receiver.
    on("mod/gift/give") { req ->
        val user = req.user
        val gift = GIFTS.firstOrNull { it["gfId"] == req.long("gfId") } ?: throw StubError(StubServer.ERR_PARAM, "礼物不存在")
        val uIds = req.params.getAsJsonArray("uIdList")?.map { it.asLong } ?: emptyList()
        if (uIds.isEmpty()) throw StubError(StubServer.ERR_PARAM, "请选择送礼的人")
        val each = (gift["gfPrice"] as Long) * (req.int("gfNum") ?: 1)
        val wallet = state.wallet(user)
        if (wallet.gem < each * uIds.size) throw StubError(ERR_GEMS_SHORT, "火星币不足")
        wallet.record(3, 2, each * uIds.size, "送出${gift["gfName"]}")
        uIds.forEach { uId -> state.users[uId]?.let { state.wallet(it).record(4, 1, each, "收到${gift["gfName"]}"); state.wallet(it).voucherAll += each } }
        req.long("gmrrId")?.let { id -> synchronized(rooms) { rooms.rooms[id] } }?.let {
            it.giftNum += uIds.size
            it.giftMoney += each * uIds.size
        }
        val body = { to: Pair<String, Any> -> gson.toJson(linkedMapOf("text" to "送出${gift["gfName"]}", "uId" to user.uId,
            "gfId" to gift["gfId"], "gfNum" to (req.int("gfNum") ?: 1), "giftUrl" to gift["imgSmall"], to)) }
        val g = req.long("gId")?.let { id -> synchronized(groups) { groups.groups[id] } }
        if (g != null) {
            addGroupMessage(g, user.uId, 33, body("uIdGifts" to uIds))
        } else {
            uIds.forEach { writeToDialog(user.uId, it, 33, body("uIdGift" to it)) }
        }
        linkedMapOf("giveResList" to uIds.map { linkedMapOf("uIdGift" to it, "result" to 1) })
    }

    /** As the app's GameUndercoverStatusBo reads it; seats carry the round's players and who is out (label 1). */
    fun undercoverStatusOf(game: StubGame): Map<String, Any?> {
        val status = linkedMapOf<String, Any?>(
            "gucrId" to game.gmgrId, "status" to game.status, "uIdManage" to game.uIdManage,
            "bgImage" to "", "selectText" to "", "undercover" to game.pair?.content,
            "civilian" to game.pair?.result, "srcText" to game.pair?.let { undercoverInfoOf(it)["srcText"] },
        )
        SEATS.forEachIndexed { i, s ->
            status["pos$s"] = game.players[i].takeIf { it > 0 }?.let {
                linkedMapOf("uId" to it, "role" to if (i == game.undercoverSeat) 1 else 2, "label" to game.labels[i])
            }
        }
        return status
    }

    /** The word pairs of [game]'s group: its members' own (newest first), then the official ones. */
    fun pairsOf(game: StubGame): List<StubQuestion> = gameRounds.customOf(game) + WORD_PAIRS

    /** As the app's GamesInfoBo reads it. */
    fun gamesInfoOf(game: StubGame): Map<String, Any?> = linkedMapOf(
        "gmgrId" to game.gmgrId, "gmgsKey" to game.key, "uIdManage" to game.uIdManage,
        "turtleStatus" to null, "dramaStatus" to null,
        "undercoverStatus" to undercoverStatusOf(game).takeIf { game.key == UNDERCOVER.key },
        "gamesWebStatus" to null,
    ) + gameStatusOf(game)

    fun gameOf(req: StubRequest): StubGame =
        synchronized(rooms) { rooms.games[req.long("gmgrId")] } ?: throw StubError(StubServer.ERR_PARAM, "游戏不存在")

    on("mod/games/list") { req ->
        req.user
        linkedMapOf("next" to null, "list" to listOf(UNDERCOVER.toMap()) + OTHER_GAMES, "totalSize" to 1 + OTHER_GAMES.size)
    }

    on("mod/games/info") { req ->
        req.user
        if (req.str("key") != UNDERCOVER.key) return@on OTHER_GAMES.firstOrNull { it["key"] == req.str("key") } ?: throw StubError(StubServer.ERR_PARAM, "游戏不存在")
        UNDERCOVER.toMap()
    }

    // Opens the game in the group's live room (opening the room first when asked).
    on("mod/games/create") { req ->
        val user = req.user
        val gId = req.long("gId") ?: throw StubError(StubServer.ERR_PARAM, "gId missing")
        val kind = OTHER_GAMES.firstOrNull { it["gmgsId"] == req.long("gmgsId") }
        if (kind == null && req.long("gmgsId") != UNDERCOVER.gmgsId) throw StubError(StubServer.ERR_PARAM, "游戏不存在")
        val room = synchronized(rooms) {
            rooms.rooms.values.firstOrNull { it.gId == gId && it.status == 1 }
                ?: if (req.int("isStartRoom") == 1) StubRoom(rooms.nextId++, gId, user.uId).also {
                    it.seats[0] = user.uId
                    rooms.rooms[it.gmrrId] = it
                } else throw StubError(ERR_ROOM_CLOSED, "请先开启语聊")
        }
        room.members.add(user.uId)
        val game = synchronized(rooms) {
            rooms.games.values.firstOrNull { it.gId == gId && it.status != 3 }
                ?: StubGame(rooms.nextId++, gId, user.uId).also { rooms.games[it.gmgrId] = it; it.key = kind?.get("key") as String? ?: it.key }
        }
        pushToRoom(room, user.uId, 400, linkedMapOf("gId" to gId, "gmgrId" to game.gmgrId, "uId" to user.uId))
        linkedMapOf("roomInfo" to roomInfoOf(room), "channelInfo" to channelInfoOf(room, user), "gamesInfo" to gamesInfoOf(game))
    }

    // A new round: back to choosing words.
    on("mod/games/undercover/new") { req ->
        req.user
        val game = gameOf(req)
        game.status = 0
        game.players.fill(0L)
        game.labels.fill(0)
        game.undercoverSeat = -1
        undercoverStatusOf(game)
    }

    on("mod/games/undercover/status") { req ->
        req.user
        undercoverStatusOf(gameOf(req))
    }

    // Deals the host the pair after the one dealt last (the first pair at first).
    on("mod/games/undercover/next") { req ->
        req.user
        val game = gameOf(req)
        val pairs = pairsOf(game)
        game.pair = pairs[(pairs.indexOf(game.pair) + 1) % pairs.size]
        linkedMapOf("next" to null, "list" to listOf(linkedMapOf("undercoverInfo" to undercoverInfoOf(game.pair!!))), "totalSize" to 1)
    }

    // A member's own pair (undercover and civilian word), kept for the group's game and dealt at once.
    on("mod/games/undercover/custom") { req ->
        val user = req.user
        val game = gameOf(req)
        val undercover = req.str("undercover")?.trim()
        val civilian = req.str("civilian")?.trim()
        if (undercover.isNullOrEmpty() || civilian.isNullOrEmpty()) throw StubError(StubServer.ERR_PARAM, "内容不能为空")
        game.pair = StubQuestion(gameRounds.nextId++, user.uId, "", undercover, civilian).also { gameRounds.customOf(game).add(0, it) }
        undercoverInfoOf(game.pair!!)
    }

    // Starts the round with the users on seats; refused while fewer than the game's roomNum sit. The host picks the
    // words and sees both, so the undercover word goes to one of the other seated players.
    on("mod/games/undercover/start") { req ->
        val user = req.user
        val game = gameOf(req)
        if (game.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val room = synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == game.gId && it.status == 1 } }
            ?: throw StubError(ERR_ROOM_CLOSED, "语聊已结束")
        val seated = room.seats.count { it > 0 }
        if (seated < UNDERCOVER.roomNum) throw StubError(ERR_TOO_FEW_PLAYERS, "至少${UNDERCOVER.roomNum}人上麦才能开始游戏")
        game.pair = pairsOf(game).firstOrNull { it.id == req.long("guqaId") } ?: throw StubError(StubServer.ERR_PARAM, "词组不存在")
        room.seats.copyInto(game.players)
        game.undercoverSeat = room.seats.indices.filter { room.seats[it] > 0 && room.seats[it] != game.uIdManage }.random()
        game.status = 1
        pushToRoom(room, user.uId, 404, linkedMapOf("gId" to game.gId, "gmgrId" to game.gmgrId, "uId" to user.uId))
        undercoverStatusOf(game)
    }

    // The host marks a player of the round out (isOut 1) or back in (0).
    on("mod/games/undercover/label") { req ->
        val user = req.user
        val game = gameOf(req)
        if (game.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val seat = game.players.indexOf(req.long("uIdGamer") ?: -1L).takeIf { it >= 0 && game.status == 1 }
            ?: throw StubError(StubServer.ERR_PARAM, "玩家不在本局中")
        game.labels[seat] = req.int("isOut") ?: 0
        null
    }

    // The host ends the round and everyone's identity is shown (status 2) until the next round (new).
    on("mod/games/undercover/stop") { req ->
        val user = req.user
        val game = gameOf(req)
        if (game.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        if (game.status != 1) throw StubError(StubServer.ERR_PARAM, "游戏未开始")
        game.status = 2
        synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == game.gId && it.status == 1 } }
            ?.let { pushToRoom(it, user.uId, 404, linkedMapOf("gId" to game.gId, "gmgrId" to game.gmgrId, "uId" to user.uId)) }
        null
    }

    on("mod/games/close") { req ->
        val user = req.user
        val game = gameOf(req)
        if (game.uIdManage != user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        game.status = 3
        synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == game.gId && it.status == 1 } }
            ?.let { pushToRoom(it, user.uId, 402, linkedMapOf("gId" to game.gId, "gmgrId" to game.gmgrId, "uId" to user.uId)) }
        null
    }

    // The group's live room and the game open in it.
    on("group/status") { req ->
        req.user
        val gId = req.long("gId")
        val room = synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == gId && it.status == 1 } }
        val game = synchronized(rooms) { rooms.games.values.firstOrNull { it.gId == gId && it.status != 3 } }
        linkedMapOf("roomInfo" to room?.let { roomInfoOf(it) }, "gamesInfo" to game?.let { gamesInfoOf(it) })
    }
}

private val roomStates = HashMap<StubServer, RoomState>()

val StubServer.rooms: RoomState get() = synchronized(roomStates) { roomStates.getOrPut(this) { RoomState() } }

private val SEATS = listOf("A", "B", "C", "D", "E", "F", "G", "H")
private const val AGORA_APP_ID = "stub-agora-app"
private const val ERR_ROOM_CLOSED = 201001
private const val ERR_SEATS_FULL = 201002
private const val ERR_TOO_FEW_PLAYERS = 202001
/** Too few gems for a gift: the app offers a recharge. */
private const val ERR_GEMS_SHORT = 200401

/** The gifts on sale (as the app's GiftItemBo reads them); small gifts, with no animation file. */
private val GIFTS = listOf(
    linkedMapOf<String, Any?>("gfId" to 1L, "gfKey" to "rose", "gfName" to "玫瑰", "gfPrice" to 10L, "imgLarge" to "",
        "imgSmall" to "", "gfUrl" to "", "gfAudio" to ""),
    linkedMapOf<String, Any?>("gfId" to 2L, "gfKey" to "star", "gfName" to "星星", "gfPrice" to 100L, "imgLarge" to "",
        "imgSmall" to "", "gfUrl" to "", "gfAudio" to ""),
)

/** The one game the stand-in offers: who is the undercover (谁是卧底), from roomNum players. */
private object UNDERCOVER {
    const val gmgsId = 3L
    const val key = "undercover"
    const val roomNum = 4

    fun toMap(): Map<String, Any?> = linkedMapOf(
        "gmgsId" to gmgsId, "key" to key, "name" to "谁是卧底", "desc" to "找出藏在玩家中的卧底", "showImage" to "",
        "bgImage" to "", "ruleTitle" to "游戏规则", "ruleDesc" to "每人拿到一个词，其中一人的词不同", "ruleBgImage" to "",
        "customRule" to "", "roomStatus" to 1, "roomNum" to roomNum, "showUrl" to null, "startUrl" to null,
        "customUrl" to "aichat://custom_undercover", "showMode" to 0, "isNext" to 0, "isNextStart" to 0,
    )
}

/** The official word pairs: content the undercover word, result the civilians' word. */
private val WORD_PAIRS = listOf(
    StubQuestion(401L, 0L, "", "橙子", "橘子"),
    StubQuestion(402L, 0L, "", "牛奶", "豆浆"),
    StubQuestion(403L, 0L, "", "饺子", "包子"),
)

/** As the app's GameUndercoverInfoBo reads a word pair. */
private fun undercoverInfoOf(pair: StubQuestion): Map<String, Any?> = linkedMapOf(
    "guqaId" to pair.id, "uId" to pair.uId, "type" to if (pair.uId > 0) 1 else 0, "undercover" to pair.content,
    "civilian" to pair.result, "bgImage" to "", "bgImageId" to 0L, "srcText" to if (pair.uId > 0) "自定义" else "官方词库",
)

class RoomState {
    var nextId = 30001L
    val rooms = LinkedHashMap<Long, StubRoom>()
    val games = LinkedHashMap<Long, StubGame>()
}

/** An undercover game of a group: status 0 choosing words, 1 playing, 2 identities shown, 3 closed. */
class StubGame(val gmgrId: Long, val gId: Long, val uIdManage: Long) {
    /** The game's kind; another than undercover has no status the app knows. */
    var key = UNDERCOVER.key
    var status = 0
    /** The seated users when the round started, by seat. */
    val players = LongArray(8)
    /** Who of the round's players is out (1), by seat. */
    val labels = IntArray(8)
    var undercoverSeat = -1
    /** The word pair last dealt to the host, then the round's. */
    var pair: StubQuestion? = null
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
    /** The host's open invitations: uId to seat 1..8. */
    val invites = HashMap<Long, Int>()
    var giftNum = 0
    var giftMoney = 0L
    /** Agreed applications: uId to (wanted seat 1..8, key). */
    val upKeys = HashMap<Long, Pair<Int, String>>()

    fun seatOf(uId: Long): Int = seats.indexOf(uId)
}

class StubRoomApply(val uId: Long, val pos: Int, val time: Long)
