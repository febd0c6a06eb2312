package com.cyvaza.aichat.server

/**
 * Group games besides the undercover one (RoomGameApi "mod/games/turtle|drama|web/..."): turtle soup (海龟汤),
 * Pia drama (Pia戏) and a web (H5) game, listed by mod/games/list and opened in a group's room by
 * mod/games/create (RoomEndpoints) like the undercover game; group/status carries their round status.
 * A game runs rounds: status 0 the host picks a question (next: the ones not yet played, members' own first),
 * 1 playing (start), 2 the answer shown (stop); new begins the next round. Members add their own questions
 * (custom); empty text is refused. Round changes are pushed to the room's users and the group topic's subscribers as
 * 404 (game status changed).
 */
fun StubServer.gameEndpoints() {

    fun gameOf(req: StubRequest): StubGame =
        synchronized(rooms) { rooms.games[req.long("gmgrId")] } ?: throw StubError(StubServer.ERR_PARAM, "游戏不存在")

    fun hostGameOf(req: StubRequest): StubGame {
        val game = gameOf(req)
        if (game.uIdManage != req.user.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        return game
    }

    fun pushStatus(game: StubGame) {
        val room = synchronized(rooms) { rooms.rooms.values.firstOrNull { it.gId == game.gId && it.status == 1 } } ?: return
        val data = linkedMapOf("gId" to game.gId, "gmgrId" to game.gmgrId, "uId" to game.uIdManage)
        (setOf(room.uIdManage) + room.members + room.seats.filter { it > 0 } + subscribersOf("GROUP_${game.gId}"))
            .forEach { pushToUser(it, game.uIdManage, 404, data) }
    }

    /** The questions of [game] not yet played in it, members' own (newest first) before the official ones. */
    fun poolOf(game: StubGame): List<StubQuestion> {
        val round = roundOf(game)
        return (gameRounds.customOf(game) + OFFICIAL[game.key].orEmpty()).filter { it.id !in round.played }
    }

    for (kind in listOf("turtle", "drama", "web")) {
        val idKey = mapOf("turtle" to "gtqaId", "drama" to "gdqaId", "web" to "qaId")[kind]!!

        on("mod/games/$kind/status") { req ->
            req.user
            roundStatusOf(gameOf(req))
        }

        on("mod/games/$kind/next") { req ->
            req.user
            val game = gameOf(req)
            val pool = poolOf(game)
            val at = req.str("next")?.toIntOrNull() ?: 0
            val item = pool.getOrNull(at)?.let { mapOf((if (kind == "web") "webInfo" else "${kind}Info") to infoOf(game.key, it)) }
            linkedMapOf("next" to (at + 1).takeIf { it < pool.size }?.toString(), "list" to listOfNotNull(item),
                "totalSize" to pool.size)
        }

        on("mod/games/$kind/start") { req ->
            val game = hostGameOf(req)
            val round = roundOf(game)
            round.question = poolOf(game).firstOrNull { it.id == req.long(idKey) } ?: throw StubError(StubServer.ERR_PARAM, "题目不存在")
            round.played += round.question!!.id
            round.status = 1
            pushStatus(game)
            roundStatusOf(game)
        }

        on("mod/games/$kind/stop") { req ->
            val game = hostGameOf(req)
            roundOf(game).status = 2
            pushStatus(game)
            if (kind == "turtle") null else roundStatusOf(game)
        }

        on("mod/games/$kind/new") { req ->
            val game = hostGameOf(req)
            val played = roundOf(game).played
            gameRounds.rounds[game.gmgrId] = StubRound(gameRounds.nextId++).also { it.played += played }
            pushStatus(game)
            roundStatusOf(game)
        }
    }

    // A member's own question (turtle: content + result; drama: name + content), served before the official ones.
    on("mod/games/turtle/custom") { req ->
        if (req.str("content").isNullOrBlank() || req.str("result").isNullOrBlank()) throw StubError(StubServer.ERR_PARAM, "内容不能为空")
        addCustom(req, "", req.str("content")!!, req.str("result")!!)
    }

    on("mod/games/drama/custom") { req ->
        if (req.str("name").isNullOrBlank() || req.str("content").isNullOrBlank()) throw StubError(StubServer.ERR_PARAM, "内容不能为空")
        addCustom(req, req.str("name")!!, req.str("content")!!, "")
    }
}

private fun StubServer.addCustom(req: StubRequest, name: String, content: String, result: String): Map<String, Any?> {
    val user = req.user
    val game = synchronized(rooms) { rooms.games[req.long("gmgrId")] } ?: throw StubError(StubServer.ERR_PARAM, "游戏不存在")
    val question = StubQuestion(gameRounds.nextId++, user.uId, name, content, result)
    gameRounds.customOf(game).add(0, question)
    return infoOf(game.key, question)
}

private fun StubServer.roundOf(game: StubGame): StubRound =
    gameRounds.rounds.getOrPut(game.gmgrId) { StubRound(gameRounds.nextId++) }

/** As the app's GameTurtleInfoBo / GameDramaInfoBo / GameWebInfoBo read a question. */
private fun infoOf(key: String, q: StubQuestion): Map<String, Any?> = linkedMapOf(
    "gtqaId" to q.id, "gdqaId" to q.id, "qaId" to q.id, "uId" to q.uId, "type" to if (q.uId > 0) 1 else 0,
    "name" to q.name, "content" to q.content, "result" to q.result, "url" to q.result, "bgImage" to "",
    "bgImageId" to 0L, "srcText" to if (q.uId > 0) "自定义" else "官方题库",
)

/** The round of [game] as the app's GameTurtleStatusBo, GameDramaStatusBo or GameWebStatusBo reads it. */
fun StubServer.roundStatusOf(game: StubGame): Map<String, Any?> {
    val round = roundOf(game)
    val q = round.question
    return when (game.key) {
        "turtle" -> linkedMapOf("gtrrId" to round.id, "status" to round.status, "uIdManage" to game.uIdManage,
            "bgImage" to "", "selectText" to "主持人正在选题中…", "startTitle" to "汤面", "startText" to q?.content,
            "stopTitle" to "汤底", "stopText" to q?.result, "srcText" to q?.let { infoOf(game.key, it)["srcText"] })
        "drama" -> linkedMapOf("gtrrId" to round.id, "status" to round.status, "uIdManage" to game.uIdManage,
            "bgImage" to "", "selectText" to "主持人正在选本中…", "name" to q?.name, "content" to q?.content,
            "srcText" to q?.let { infoOf(game.key, it)["srcText"] })
        else -> linkedMapOf("id" to round.id, "status" to round.status, "version" to 1, "showMode" to 0,
            "showUrl" to baseUrl + "games/web/show", "startUrl" to baseUrl + "games/web/play", "customUrl" to "",
            "isNext" to 0, "isNextStart" to 0)
    }
}

/** The status fields of GamesInfoBo for a game of [game]'s kind; none for the undercover game. */
fun StubServer.gameStatusOf(game: StubGame): Map<String, Any?> = when (game.key) {
    "turtle" -> mapOf("turtleStatus" to roundStatusOf(game))
    "drama" -> mapOf("dramaStatus" to roundStatusOf(game))
    "web" -> mapOf("gamesWebStatus" to roundStatusOf(game))
    else -> emptyMap()
}

/** The games besides the undercover one, as the app's GameBo reads them; own content for turtle and drama. */
val OTHER_GAMES: List<Map<String, Any?>> = listOf(
    gameBo(4L, "turtle", "海龟汤", "猜出故事背后的真相", "aichat://custom_turtle"),
    gameBo(5L, "drama", "Pia戏", "和大家一起读剧本", "aichat://custom_drama"),
    gameBo(6L, "web", "你画我猜", "网页小游戏", ""),
)

private fun gameBo(gmgsId: Long, key: String, name: String, desc: String, customUrl: String): Map<String, Any?> = linkedMapOf(
    "gmgsId" to gmgsId, "key" to key, "name" to name, "desc" to desc, "showImage" to "", "bgImage" to "",
    "ruleTitle" to "游戏规则", "ruleDesc" to desc, "ruleBgImage" to "", "customRule" to "", "roomStatus" to 1,
    "roomNum" to 1, "showUrl" to null, "startUrl" to null, "customUrl" to customUrl, "showMode" to 0,
    "isNext" to 0, "isNextStart" to 0,
)

private val OFFICIAL = mapOf(
    "turtle" to listOf(
        StubQuestion(101L, 0L, "", "一个人走进酒吧要了一杯水，酒保却拿枪指着他，他道谢后离开了。", "他在打嗝，酒保用惊吓治好了他。"),
        StubQuestion(102L, 0L, "", "男人半夜关了灯，第二天看到新闻后后悔不已。", "他是灯塔看守人。"),
    ),
    "drama" to listOf(
        StubQuestion(201L, 0L, "雨夜来客", "甲：谁在敲门？\n乙：是我，开门吧。", ""),
        StubQuestion(202L, 0L, "旧信", "甲：这封信是谁写的？\n乙：十年前的我。", ""),
    ),
    "web" to listOf(StubQuestion(301L, 0L, "猫", "", "")),
)

class StubQuestion(val id: Long, val uId: Long, val name: String, val content: String, val result: String)

/** A round of a game: status 0 choosing, 1 playing, 2 answer shown; played holds the questions used in the game. */
class StubRound(val id: Long) {
    var status = 0
    var question: StubQuestion? = null
    val played = HashSet<Long>()
}

class GameRoundState {
    var nextId = 50001L
    val rounds = HashMap<Long, StubRound>()
    /** Members' own questions by group and game key, newest first. */
    val custom = HashMap<String, MutableList<StubQuestion>>()

    fun customOf(game: StubGame): MutableList<StubQuestion> = custom.getOrPut("${game.gId}/${game.key}") { mutableListOf() }
}

private val gameRoundStates = HashMap<StubServer, GameRoundState>()

val StubServer.gameRounds: GameRoundState get() = synchronized(gameRoundStates) { gameRoundStates.getOrPut(this) { GameRoundState() } }
