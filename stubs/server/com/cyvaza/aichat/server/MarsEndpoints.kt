package com.cyvaza.aichat.server

/**
 * The Mars (AI character) side: foods and feeding (mars/food/..., mars/text/train), the question-box
 * stories (mars/train/box/...), level tasks, skills and rewards (task/...), the Mars's friend finding
 * and AI matching (mars/friend/find/..., mars/match/..., match/task/...), the chat-challenge game
 * (game/chat/...) and greeting phrases. All of it is kept per user in [MarsState]: what feeding,
 * answering, matching or playing writes, the level, task, diary and game answers read back.
 */
fun StubServer.marsEndpoints() {

    fun foodOf(fdcId: Long?): Map<String, Any?> =
        mars.foods.firstOrNull { it["fdcId"] == fdcId } ?: throw StubError(StubServer.ERR_PARAM, "食物不存在")

    fun storyOf(bizKey: String?): StubStory =
        mars.stories.firstOrNull { it.bizKey == bizKey } ?: throw StubError(StubServer.ERR_PARAM, "剧情不存在")

    fun marsOf(user: StubUser): StubMars = user.mars ?: throw StubError(StubServer.ERR_NO_MARS, "no mars")

    fun list(items: List<Any?>, total: Int = items.size): Map<String, Any?> =
        linkedMapOf("next" to null, "list" to items, "totalSize" to items.size, "unReadSize" to 0, "total" to total, "curr" to null)

    fun iconOf(key: String): String = baseUrl + "img/$key.png"

    fun foodInfo(food: Map<String, Any?>): Map<String, Any?> = food + ("icon" to iconOf(food["key"] as String))

    fun skillsOf(uId: Long): List<Map<String, Any?>> =
        mars.of(uId).skills.map { key -> linkedMapOf("skcId" to (MARS_SKILLS.keys.indexOf(key) + 1L), "skcKey" to key, "name" to MARS_SKILLS[key], "icon" to iconOf(key)) }

    // Experience raises the level each time it reaches the level's next mark (StubMars.level()).
    fun addExp(m: StubMars, exp: Int) {
        m.expNum += exp
        while (m.expNum >= m.levelNum * 100) m.levelNum++
    }

    on("mars/food/list") { req ->
        val stock = mars.of(req.user.uId).stock
        list(stock.filterValues { it > 0 }.map { (fdcId, num) -> linkedMapOf("num" to num, "foodInfo" to foodInfo(foodOf(fdcId))) })
    }

    // The barrel hands out the foods waiting in it (they go to the user's stock); when it is empty
    // it offers the question-box stories the user has not finished.
    on("mars/food/barrel") { req ->
        val m = mars.of(req.user.uId)
        val got = m.barrel.toList()
        m.barrel.clear()
        got.forEach { m.stock[it] = (m.stock[it] ?: 0) + 1 }
        linkedMapOf(
            "getFoodList" to got.map { foodInfo(foodOf(it)) },
            "dialogList" to mars.stories.filter { it.bizKey !in m.answers }.map {
                linkedMapOf("bizKey" to it.bizKey, "level" to it.level, "storyName" to it.name, "storyDesc" to it.desc, "backgroundsType" to it.background)
            },
        )
    }

    // Eating uses up one of the food, adds its experience to the Mars and is logged.
    on("mars/food/eat") { req ->
        val user = req.user
        val m = mars.of(user.uId)
        val food = foodOf(req.long("fdcId"))
        val fdcId = food["fdcId"] as Long
        if ((m.stock[fdcId] ?: 0) <= 0) throw StubError(StubServer.ERR_PARAM, "没有这个食物了")
        m.stock[fdcId] = m.stock[fdcId]!! - 1
        m.eaten.add(fdcId)
        val exp = food["expNum"] as Int
        addExp(marsOf(user), exp)
        linkedMapOf("expNum" to exp, "eatIsFull" to 0, "eatText" to "${food["name"]}真好吃，这是我吃的第${m.eaten.size}份食物",
            "eatFullData" to null, "skillList" to emptyList<Any>())
    }

    on("mars/text/train") { req ->
        val m = mars.of(req.user.uId)
        linkedMapOf("textTrain" to if (m.eaten.isEmpty()) "我饿了，喂我点吃的吧" else "我已经吃了${m.eaten.size}份食物啦")
    }

    // A story opens on its question; the answer is kept as what the Mars learnt, the Mars says it
    // back, and the story's food goes to the user's stock.
    on("mars/train/box/dialog") { req ->
        req.user
        val story = storyOf(req.need("bizKey"))
        linkedMapOf("msgDataList" to listOf(linkedMapOf(
            "text" to story.question, "isEnd" to 0, "image" to null, "contentType" to 1, "optionType" to 0, "options" to null,
            "question" to linkedMapOf(
                "bizKey" to "q_${story.bizKey}", "text" to story.question, "placeholder" to "说说你的答案", "questionType" to 1,
                "dataType" to 1, "inputType" to 1, "options" to null, "inputRegx" to null, "inputRegxErrorMsg" to null,
                "inputConfig" to null, "inputMinCount" to 1, "inputMaxCount" to 36,
            ),
        )), "getFoodList" to null)
    }

    on("mars/train/box/reply") { req ->
        val m = mars.of(req.user.uId)
        val story = storyOf(req.need("bizKeyDialog"))
        if (req.need("bizKey") != "q_${story.bizKey}") throw StubError(StubServer.ERR_PARAM, "问题不存在")
        val answer = req.str("bizSource")?.trim().orEmpty()
        if (answer.isEmpty()) throw StubError(StubServer.ERR_PARAM, "回答不能为空")
        m.answers[story.bizKey] = answer
        m.stock[story.foodId] = (m.stock[story.foodId] ?: 0) + 1
        linkedMapOf("msgDataList" to listOf(linkedMapOf(
            "text" to "我记住了：${story.name}是「$answer」", "isEnd" to 1, "image" to null, "contentType" to 1,
            "optionType" to 0, "options" to null, "question" to null,
        )), "getFoodList" to listOf(foodInfo(foodOf(story.foodId))))
    }

    on("task/level/info") { req ->
        val user = req.user
        val me = marsOf(user)
        val others = state.users.values.mapNotNull { it.mars }
        val below = others.count { it.levelNum * 100000 + it.expNum < me.levelNum * 100000 + me.expNum }
        linkedMapOf("rankTotalNum" to others.size, "rankTotalRatio" to below * 100.0 / others.size,
            "rankFriend" to 1 + others.count { it.levelNum > me.levelNum }, "level" to me.level())
    }

    // The daily feeding task: done after FEED_TASK_NUM foods eaten, its experience claimed once.
    on("task/exp/list") { req ->
        val m = mars.of(req.user.uId)
        val done = minOf(m.eaten.size, FEED_TASK_NUM)
        list(listOf(linkedMapOf(
            "ecgId" to FEED_TASK_ID, "key" to "EAT_FOOD", "name" to "喂食", "desc" to "喂恩恩吃${FEED_TASK_NUM}份食物",
            "image" to iconOf("EAT_FOOD"), "num" to "+$FEED_TASK_EXP", "finishNum" to FEED_TASK_NUM, "processNum" to done,
            "isAllowGet" to if (done >= FEED_TASK_NUM && !m.feedTaskGot) 1 else 0, "isGet" to if (m.feedTaskGot) 1 else 0, "btn" to null,
        )))
    }

    on("task/exp/info") { req ->
        val user = req.user
        val m = mars.of(user.uId)
        if (req.long("id") != FEED_TASK_ID || m.eaten.size < FEED_TASK_NUM) throw StubError(StubServer.ERR_PARAM, "任务未完成")
        if (m.feedTaskGot) throw StubError(StubServer.ERR_PARAM, "已领取")
        m.feedTaskGot = true
        addExp(marsOf(user), FEED_TASK_EXP)
        linkedMapOf("skillList" to skillsOf(user.uId))
    }

    on("task/skill/list") { req -> list(skillsOf(req.user.uId)) }

    on("task/wit/list") { req ->
        val user = req.user
        val level = marsOf(user).levelNum
        val got = mars.of(user.uId).witGot
        list(WIT_TASKS.map { t ->
            linkedMapOf("wcgId" to t.id, "name" to t.name, "image" to iconOf(t.skill), "levelNum" to t.level,
                "reward" to linkedMapOf("num" to "1", "type" to "skill"),
                "status" to linkedMapOf("isAllowGet" to if (level >= t.level) 1 else 0, "isGet" to if (t.id in got) 1 else 0),
                "tipData" to null)
        })
    }

    // A level task's reward (a skill card) is given once, when the Mars has reached the task's level.
    on("task/reward/get") { req ->
        val user = req.user
        val t = WIT_TASKS.firstOrNull { it.id == req.long("id") } ?: throw StubError(StubServer.ERR_PARAM, "任务不存在")
        val m = mars.of(user.uId)
        if (marsOf(user).levelNum < t.level) throw StubError(StubServer.ERR_PARAM, "等级不足")
        if (t.id in m.witGot) return@on linkedMapOf("result" to 0, "text" to "已经领取过了", "icon" to "")
        m.witGot.add(t.id)
        m.skills.add(t.skill)
        linkedMapOf("result" to 1, "textNum" to "1", "text" to "获得${MARS_SKILLS[t.skill]}", "name" to MARS_SKILLS[t.skill],
            "icon" to iconOf(t.skill), "desc" to t.name, "btnText" to null, "btnToUrl" to null)
    }

    // Matching: each match shows up to MATCH_BATCH Mars the user has not met, DAILY_MATCHES a day
    // (plus those earned by match tasks); each Mars met goes into the user's friend-finding diary.
    fun matchNum(uId: Long): Map<String, Any?> {
        val m = mars.of(uId)
        val total = DAILY_MATCHES + m.matchBonus
        return linkedMapOf("totalNum" to total, "useNum" to m.matchesUsed, "isFullNum" to if (m.matchesUsed >= total) 1 else 0,
            "isAllowTask" to if (MATCH_TASKS.any { it.id !in m.matchTaskGot }) 1 else 0)
    }

    on("mars/match/num") { req -> matchNum(req.user.uId) }

    on("mars/match/today/num") { req ->
        val m = mars.of(req.user.uId)
        linkedMapOf("matchMaxNum" to DAILY_MATCHES + m.matchBonus, "matchTodayNum" to m.matchesUsed)
    }

    on("mars/match/list") { req ->
        val me = req.user
        val m = mars.of(me.uId)
        val left = state.users.values.filter { it.uId != me.uId && it.mars != null && it.uId !in m.met }
        if (m.matchesUsed >= DAILY_MATCHES + m.matchBonus || left.isEmpty()) throw StubError(ERR_NO_MORE_MATCH, "今天已经没有了")
        m.matchesUsed++
        val picked = left.take(MATCH_BATCH)
        picked.forEach { m.met[it.uId] = System.currentTimeMillis() / 1000 }
        list(picked.map { other ->
            val common = me.tagIds.intersect(other.tagIds).size
            val all = me.tagIds.union(other.tagIds).size
            linkedMapOf("marsInfo" to other.marsInfo(), "matchIndexNum" to (60 + 40 * common / maxOf(all, 1)).toString())
        })
    }

    fun diaryOf(me: StubUser): List<Map<String, Any?>> = mars.of(me.uId).met.entries.sortedByDescending { it.value }.map { (uId, time) ->
        val other = state.users[uId]!!
        linkedMapOf("uId" to uId, "marsInfo" to other.marsInfo(), "meetTime" to time, "visitTime" to 0L,
            "likeTime" to if (Pair(uId, me.uId) in zone.follows) time else 0L, "contentCommentTime" to 0L,
            "contentLikeTime" to 0L, "imSingleTime" to 0L)
    }

    on("mars/friend/find/top/list") { req ->
        val diary = diaryOf(req.user)
        list(diary.take(3).map { linkedMapOf("marsInfo" to it["marsInfo"]) }, diary.size)
    }

    on("mars/friend/find/diary/list") { req ->
        val diary = diaryOf(req.user)
        val from = req.str("next")?.toIntOrNull() ?: 0
        val to = minOf(diary.size, from + DIARY_PAGE)
        linkedMapOf("next" to if (to < diary.size) to.toString() else null, "list" to diary.subList(minOf(from, to), to),
            "totalSize" to diary.size, "unReadSize" to 0, "total" to diary.size, "curr" to from.toString())
    }

    // Match tasks: done by feeding or answering, each claimed once for one more match today.
    on("match/task/list") { req ->
        val m = mars.of(req.user.uId)
        list(MATCH_TASKS.map { t ->
            val done = minOf(t.progress(m), t.finish)
            val got = t.id in m.matchTaskGot
            linkedMapOf("mcgId" to t.id, "key" to t.key, "name" to t.name, "desc" to "完成后多匹配1次", "image" to iconOf(t.key),
                "num" to 1, "finishNum" to t.finish, "processNum" to done,
                "isAllowGet" to if (done >= t.finish && !got) 1 else 0, "isGet" to if (got) 1 else 0,
                "btn" to linkedMapOf("text" to if (got) "已领取" else if (done >= t.finish) "领取" else "去完成", "toUrl" to null))
        })
    }

    on("match/task/get") { req ->
        val m = mars.of(req.user.uId)
        val t = MATCH_TASKS.firstOrNull { it.id == req.long("mcgId") } ?: throw StubError(StubServer.ERR_PARAM, "任务不存在")
        if (t.id in m.matchTaskGot) throw StubError(StubServer.ERR_PARAM, "已领取")
        if (t.progress(m) < t.finish) throw StubError(StubServer.ERR_PARAM, "任务未完成")
        m.matchTaskGot.add(t.id)
        m.matchBonus++
        null
    }

    // The chat-challenge game: each level is a short talk; the user picks one of the answers offered, the
    // right one wins the level (unlocking the next and earning play time), a wrong one loses it.
    fun levelOf(id: Long?): StubChatLevel =
        CHAT_LEVELS.firstOrNull { it.id == id } ?: throw StubError(StubServer.ERR_PARAM, "关卡不存在")

    fun locked(g: StubChatGame, level: StubChatLevel): Boolean =
        CHAT_LEVELS.indexOf(level).let { it > 0 && CHAT_LEVELS[it - 1].id !in g.won }

    fun levelBo(user: StubUser, g: StubChatGame, level: StubChatLevel): Map<String, Any?> = linkedMapOf(
        "lllId" to level.id, "lllNum" to CHAT_LEVELS.indexOf(level) + 1, "title" to level.title,
        "isLocked" to if (locked(g, level)) 1 else 0, "sysName" to level.sysName, "sysAvatar" to iconOf("chat_sys_${level.id}"),
        "userName" to user.nickName, "userAvatar" to user.avatar)

    fun line(id: Long, parent: Long, type: Int, text: String, end: Boolean): Map<String, Any?> =
        linkedMapOf("isEnd" to if (end) 1 else 0, "ldgId" to id, "ldgIdParent" to parent, "type" to type, "verbalText" to text)

    on("game/chat/level/user") { req ->
        val user = req.long("uId")?.let { state.users[it] } ?: req.user
        val g = mars.game(user.uId)
        levelBo(user, g, CHAT_LEVELS.firstOrNull { it.id !in g.won } ?: CHAT_LEVELS.last())
    }

    on("game/chat/level/list") { req ->
        val user = req.user
        list(CHAT_LEVELS.map { levelBo(user, mars.game(user.uId), it) })
    }

    on("game/chat/status") { req ->
        val g = mars.game(req.user.uId)
        linkedMapOf("uId" to req.user.uId, "timeAva" to g.timeAva, "timeUse" to g.timeUse,
            "maxNum" to g.won.size, "totalNum" to g.plays.size, "winNum" to g.winNum, "loseNum" to g.loseNum, "rewardNum" to g.rewardNum)
    }

    on("game/chat/start") { req ->
        val user = req.user
        val g = mars.game(user.uId)
        val level = levelOf(req.long("lllId"))
        if (locked(g, level)) throw StubError(ERR_CHAT_LOCKED, "暂未解锁")
        if (g.timeAva <= 0) throw StubError(ERR_CHAT_LOCKED, "游戏时长不足")
        val ldrId = (g.plays.size + 1L) * 1000 + user.uId
        g.plays[ldrId] = level.id
        val bo = levelBo(user, g, level)
        linkedMapOf("ldrId" to ldrId, "levelData" to bo - "isLocked",
            "systemList" to listOf(line(level.id * 100, 0, 1, level.opening, false)),
            "userList" to level.answers.mapIndexed { i, a -> line(level.id * 100 + 1 + i, level.id * 100, 2, a.first, false) })
    }

    on("game/chat/answer") { req ->
        val g = mars.game(req.user.uId)
        val ldrId = req.long("ldrId")
        val level = levelOf(g.plays[ldrId] ?: throw StubError(StubServer.ERR_PARAM, "对局不存在"))
        if (ldrId in g.finished) throw StubError(StubServer.ERR_PARAM, "对局已结束")
        val index = ((req.long("ldgId") ?: 0L) - level.id * 100 - 1).toInt()
        val (text, win) = level.answers.getOrNull(index) ?: throw StubError(StubServer.ERR_PARAM, "回答不存在")
        g.finished += ldrId!!
        if (win) { g.winNum++; g.won += level.id; g.rewardNum++; g.timeAva += CHAT_WIN_TIME } else g.loseNum++
        val next = CHAT_LEVELS.getOrNull(CHAT_LEVELS.indexOf(level) + 1)
        linkedMapOf("result" to if (win) 1 else 2,
            "rewardData" to if (win) linkedMapOf("icon" to iconOf("chat_reward"), "text" to "获得${CHAT_WIN_TIME / 60}分钟游戏时长") else null,
            "systemList" to listOf(line(level.id * 100 + 10 + index, req.long("ldgId")!!, 1, if (win) level.winReply else "「$text」？没意思。", true)),
            "userList" to null, "lllIdNext" to if (win && next != null) next.id else 0L)
    }

    // The app reports every 5 seconds of play: the time is used up from what the user has.
    on("game/chat/dialog/report") { req ->
        val g = mars.game(req.user.uId)
        if (req.long("ldrId") !in g.plays) throw StubError(StubServer.ERR_PARAM, "对局不存在")
        g.timeUse += 5
        g.timeAva = maxOf(0, g.timeAva - 5)
        null
    }

    on("self/greet/text/list") { req ->
        req.user
        list(mars.greetTexts.mapIndexed { i, text -> linkedMapOf("gcsId" to i + 1L, "text" to text) })
    }
}

const val ERR_NO_MORE_MATCH = 200701
const val ERR_CHAT_LOCKED = 200601
private const val CHAT_WIN_TIME = 300
private const val DAILY_MATCHES = 3
private const val MATCH_BATCH = 3
private const val DIARY_PAGE = 20
private const val FEED_TASK_ID = 1L
private const val FEED_TASK_NUM = 3
private const val FEED_TASK_EXP = 20

/** Skill cards by key, as task/skill/list names them. */
val MARS_SKILLS = linkedMapOf("SKILL_FIND_FRIEND" to "找朋友技能卡", "SKILL_AI_MATCH" to "AI匹配技能卡")

/** A level task: reached at [level], it gives the skill card [skill]. */
class StubWitTask(val id: Long, val name: String, val level: Int, val skill: String)

val WIT_TASKS = listOf(
    StubWitTask(1L, "恩恩学会交朋友", 1, "SKILL_FIND_FRIEND"),
    StubWitTask(2L, "恩恩学会AI匹配", 2, "SKILL_AI_MATCH"),
)

class StubMatchTask(val id: Long, val key: String, val name: String, val finish: Int, val progress: (StubMarsData) -> Int)

val MATCH_TASKS = listOf(
    StubMatchTask(1L, "EAT_FOOD", "喂恩恩吃东西", 1) { it.eaten.size },
    StubMatchTask(2L, "TRAIN_BOX", "回答恩恩的问题", 1) { it.answers.size },
)

/** A question-box story: its description and question, and the food ([foodId]) finishing it earns. */
class StubStory(val bizKey: String, val level: Int, val name: String, val desc: String, val question: String, val background: String, val foodId: Long)

/** One user's Mars data: foods held and waiting in the barrel, what it ate and learnt, skills, tasks, matches. */
class StubMarsData {
    val stock = LinkedHashMap<Long, Int>()
    val barrel = mutableListOf<Long>()
    val eaten = mutableListOf<Long>()
    val answers = LinkedHashMap<String, String>()
    val skills = LinkedHashSet<String>()
    val witGot = HashSet<Long>()
    var feedTaskGot = false
    var matchesUsed = 0
    var matchBonus = 0
    val matchTaskGot = HashSet<Long>()
    /** Mars met by matching: uId -> when (epoch seconds). */
    val met = LinkedHashMap<Long, Long>()
}

/** A level of the chat-challenge game: the other side's opening line, the answers offered (right or wrong). */
class StubChatLevel(val id: Long, val title: String, val sysName: String, val opening: String, val answers: List<Pair<String, Boolean>>, val winReply: String)

val CHAT_LEVELS = listOf(
    StubChatLevel(1L, "向学姐问路", "高冷学姐", "同学，有什么事吗？", listOf("请问图书馆怎么走？" to true, "没事，就想看看你" to false), "往前走右转就到了，我也去，一起吧。"),
    StubChatLevel(2L, "约学姐看电影", "高冷学姐", "又是你呀，今天有什么事？", listOf("周末有部新电影，一起去看吗？" to true, "借我点钱呗" to false), "好呀，周六见！"),
)

/** One user's chat-challenge game: play time left and used (seconds), levels won, plays by ldrId. */
class StubChatGame {
    var timeAva = 600
    var timeUse = 0
    var winNum = 0
    var loseNum = 0
    var rewardNum = 0
    val won = LinkedHashSet<Long>()
    val plays = LinkedHashMap<Long, Long>()
    val finished = HashSet<Long>()
}

class MarsState {
    private val data = HashMap<Long, StubMarsData>()
    private val games = HashMap<Long, StubChatGame>()

    fun of(uId: Long): StubMarsData = data.getOrPut(uId) { StubMarsData() }

    fun game(uId: Long): StubChatGame = games.getOrPut(uId) { StubChatGame() }

    /** The foods the operator offers (FoodInfoBo fields but the icon, which the server's address makes). */
    val foods: MutableList<Map<String, Any?>> = mutableListOf(
        linkedMapOf("fdcId" to 1L, "type" to 2, "key" to "apple", "name" to "苹果", "expNum" to 5, "angle" to 0),
        linkedMapOf("fdcId" to 2L, "type" to 2, "key" to "cake", "name" to "蛋糕", "expNum" to 10, "angle" to 0),
        linkedMapOf("fdcId" to 3L, "type" to 2, "key" to "fish", "name" to "小鱼干", "expNum" to 8, "angle" to 0),
    )

    val stories: MutableList<StubStory> = mutableListOf(
        StubStory("story_love", 1, "最喜欢的季节", "恩恩想知道你喜欢的季节", "主人，你最喜欢哪个季节？", "trains_scene_love", 2L),
        StubStory("story_game", 1, "最爱的游戏", "恩恩想和你玩同一个游戏", "主人，你最爱玩什么游戏？", "trains_scene_game", 3L),
    )

    /** Greeting phrases the operator offers for saying hello. */
    val greetTexts: MutableList<String> = mutableListOf("你好呀，交个朋友吧", "今天过得怎么样？", "我们好像很有缘", "一起玩游戏吗？")
}

private val marsStates = java.util.WeakHashMap<StubServer, MarsState>()

val StubServer.mars: MarsState get() = synchronized(marsStates) { marsStates.getOrPut(this) { MarsState() } }
