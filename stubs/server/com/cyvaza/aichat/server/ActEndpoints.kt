package com.cyvaza.aichat.server

import java.util.Calendar

/**
 * Group activities (基地活动, RelationApi "group/act/..."): a member creates one for a group (times in
 * seconds, the cover uploaded first), users follow (sign up for) it, and it shows in the group's
 * list, the recent list and its own page. Status follows the clock: 0 not started, 1 running,
 * 2 ended. followNum counts the followers (the app shows one more, for the creator). Today's and a
 * day's activities, a group's activity bar (tips) and sharing one are answered from the same store.
 */
fun StubServer.actEndpoints() {

    fun actOf(garId: Long?): StubAct =
        synchronized(acts) { acts.acts[garId] } ?: throw StubError(StubServer.ERR_PARAM, "活动不存在")

    /** As the app's GroupActInfoBo reads it. */
    fun actInfoOf(a: StubAct, viewer: Long): Map<String, Any?> {
        val now = System.currentTimeMillis() / 1000
        return linkedMapOf(
            "garId" to a.garId, "uId" to a.uId, "gId" to a.gId, "title" to a.title, "content" to a.content,
            "image" to a.image, "imageWidth" to a.imageWidth, "imageHeight" to a.imageHeight, "mediaNum" to a.media.size,
            "followNum" to a.followers.size, "startTime" to a.startTime, "stopTime" to a.stopTime,
            "status" to when { now < a.startTime -> 0; now <= a.stopTime -> 1; else -> 2 }, "firstTime" to a.firstTime,
            "mediaList" to a.media, "relation" to linkedMapOf("isFollow" to if (viewer in a.followers) 1 else 0),
            "marsInfo" to state.users[a.uId]?.marsInfo(),
        )
    }

    fun followersOf(a: StubAct) = a.followers.mapNotNull { state.users[it]?.marsInfo() }

    fun <T> page(req: StubRequest, items: List<T>, map: (T) -> Any?): Map<String, Any?> {
        val from = req.str("next")?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + ACT_PAGE_SIZE)
        return linkedMapOf("next" to if (to < items.size) to.toString() else null,
            "list" to items.subList(minOf(from, to), to).map(map), "totalSize" to items.size)
    }

    // A member of the group creates it; it must end after it starts.
    on("group/act/create") { req ->
        val user = req.user
        val g = stubGroupOf(req.long("gId"))
        if (user.uId !in g.members) throw StubError(StubServer.ERR_PARAM, "请先加入基地")
        val start = req.long("startTime") ?: 0L
        val stop = req.long("stopTime") ?: 0L
        if (start <= 0 || stop <= start) throw StubError(StubServer.ERR_PARAM, "活动时间错误")
        val media = req.params.getAsJsonArray("media")?.map { gson.fromJson(it, Map::class.java) } ?: emptyList()
        val a = synchronized(acts) {
            StubAct(acts.nextGarId++, user.uId, g.gId, req.need("title"), req.str("content") ?: "", req.need("imageKey"),
                req.int("imageWidth"), req.int("imageHeight"), start, stop, media).also { acts.acts[it.garId] = it }
        }
        linkedMapOf("groupChatActInfo" to actInfoOf(a, user.uId))
    }

    // A group's activities, the newest first (GroupActTipsBo).
    on("group/act/list") { req ->
        val user = req.user
        val g = stubGroupOf(req.long("gId"))
        val list = synchronized(acts) { acts.acts.values.filter { it.gId == g.gId }.reversed() }
        page(req, list) { linkedMapOf("groupChatActInfo" to actInfoOf(it, user.uId), "followList" to followersOf(it)) }
    }

    // Activities not yet ended, of every group, the soonest first.
    on("group/act/recent/list") { req ->
        val user = req.user
        val now = System.currentTimeMillis() / 1000
        val list = synchronized(acts) { acts.acts.values.filter { it.stopTime >= now && acts.groupOf(this, it) != null }.sortedBy { it.startTime } }
        page(req, list) { linkedMapOf("groupChatActInfo" to actInfoOf(it, user.uId), "groupChatInfo" to groupInfoMap(stubGroupOf(it.gId))) }
    }

    on("group/act/show/info") { req ->
        val user = req.user
        val a = actOf(req.long("garId"))
        linkedMapOf("groupChatActInfo" to actInfoOf(a, user.uId), "groupChatInfo" to groupInfoMap(stubGroupOf(a.gId), user.uId),
            "followList" to followersOf(a))
    }

    // result 1 follows (signs up), 0 takes it back; an ended activity takes no more.
    on("group/act/follow/set") { req ->
        val user = req.user
        val a = actOf(req.long("garId"))
        if (a.stopTime < System.currentTimeMillis() / 1000) throw StubError(StubServer.ERR_PARAM, "活动已结束")
        if (req.int("result") == 1) a.followers += user.uId else a.followers -= user.uId
        linkedMapOf("isFollow" to if (user.uId in a.followers) 1 else 0, "role" to groupRoleOf(stubGroupOf(a.gId), user.uId))
    }

    on("group/act/follow/list") { req ->
        req.user
        val a = actOf(req.long("garId"))
        page(req, a.followers.toList()) { linkedMapOf("marsInfo" to state.users[it]?.marsInfo()) } +
            mapOf("marsInfoCreate" to state.users[a.uId]?.marsInfo(), "uIdFollowList" to a.followers.toList())
    }

    /** Activities of every group that run on the day holding [time] (seconds, the server's zone), the soonest first. */
    fun actsOn(time: Long): List<StubAct> {
        val day = Calendar.getInstance().apply {
            timeInMillis = time * 1000
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis / 1000
        return synchronized(acts) {
            acts.acts.values.filter { it.startTime < day + DAY_S && it.stopTime >= day && acts.groupOf(this, it) != null }.sortedBy { it.startTime }
        }
    }

    // The 基地 tab's header: today's activities (HomeGroupActDayInfoBo).
    on("group/act/today/list") { req ->
        val user = req.user
        page(req, actsOn(System.currentTimeMillis() / 1000)) { linkedMapOf("groupChatActInfo" to actInfoOf(it, user.uId)) }
    }

    // The calendar's day (queryTime, seconds): its activities as GroupActDayInfoBo; userNum the watchers, none kept.
    on("group/act/day/list") { req ->
        val user = req.user
        page(req, actsOn(req.long("queryTime") ?: 0L)) {
            linkedMapOf("groupChatActInfo" to actInfoOf(it, user.uId), "followList" to followersOf(it),
                "groupChatInfo" to groupInfoMap(stubGroupOf(it.gId)), "userNum" to 0)
        }
    }

    // The bar over a group's chat: its activities not yet ended that were created after the user last marked
    // them read (tips/read), the soonest first.
    on("group/act/tips/list") { req ->
        val user = req.user
        val g = stubGroupOf(req.long("gId"))
        val read = acts.tipsRead[Pair(g.gId, user.uId)]
        val now = System.currentTimeMillis() / 1000
        val list = synchronized(acts) {
            acts.acts.values.filter { it.gId == g.gId && it.stopTime >= now && it.firstTime > (read ?: -1L) }.sortedBy { it.startTime }
        }
        linkedMapOf("list" to list.map { linkedMapOf("groupChatActInfo" to actInfoOf(it, user.uId), "followList" to followersOf(it)) },
            "isCloseShow" to 0, "isReportRead" to if (read == null) 0 else 1)
    }

    on("group/act/tips/read") { req ->
        val user = req.user
        acts.tipsRead[Pair(stubGroupOf(req.long("gId")).gId, user.uId)] = System.currentTimeMillis() / 1000
        null
    }

    // Sharing an activity (ShareGroupActImageActivity): what each platform shares; each carries a new share token
    // of its group and the sharer.
    on("group/act/share/image/info") { req ->
        val user = req.user
        val a = actOf(req.long("garId"))
        val g = stubGroupOf(a.gId)
        val token = shareGroupToken(user, g.gId)
        val info = { platform: String ->
            linkedMapOf("shareData" to linkedMapOf("shareKey" to token, "sharePlatform" to platform),
                "title" to "${user.nickName}邀请你参加活动「${a.title}」", "text" to "基地「${g.name}」的活动「${a.title}」火星口令#$token#",
                "url" to "${baseUrl}share/group/$token", "image" to a.image, "expireTime" to 0L,
                "data" to linkedMapOf("groupChatInfo" to groupInfoMap(g), "memberInfoList" to emptyList<Any>(), "audienceUserNum" to 0L))
        }
        linkedMapOf("more" to info("more"), "qq" to info("qq"), "weiBo" to info("weiBo"), "weChat" to info("weChat"),
            "weChatCircle" to info("weChatCircle"), "app" to info("app"))
    }

    // The creator, or a manager of the group, deletes it.
    on("group/act/delete") { req ->
        val user = req.user
        val a = actOf(req.long("garId"))
        if (a.uId != user.uId && groupRoleOf(stubGroupOf(a.gId), user.uId) < 2) throw StubError(StubServer.ERR_PARAM, "没有权限")
        synchronized(acts) { acts.acts.remove(a.garId) }
        null
    }
}

private val actStates = HashMap<StubServer, ActState>()

val StubServer.acts: ActState get() = synchronized(actStates) { actStates.getOrPut(this) { ActState() } }

private const val ACT_PAGE_SIZE = 20
private const val DAY_S = 24 * 3600L

class ActState {
    var nextGarId = 70001L
    val acts = LinkedHashMap<Long, StubAct>()

    /** When each user last marked a group's activity bar read (seconds), by (gId, uId). */
    val tipsRead = HashMap<Pair<Long, Long>, Long>()

    /** The activity's group, while it still exists. */
    fun groupOf(server: StubServer, a: StubAct): StubGroup? = synchronized(server.groups) { server.groups.groups[a.gId] }
}

class StubAct(val garId: Long, val uId: Long, val gId: Long, val title: String, val content: String, val image: String,
              val imageWidth: Int?, val imageHeight: Int?, val startTime: Long, val stopTime: Long, val media: List<Any?>) {
    val firstTime = System.currentTimeMillis() / 1000
    val followers = LinkedHashSet<Long>()
}

/**
 * The start notice the server sends when an activity's start time comes (socket type 125,
 * GroupActStartSocketBo): to everyone who signed up and has a socket open. Returns how many got it.
 */
fun StubServer.noticeActStarted(garId: Long): Int {
    val a = synchronized(acts) { acts.acts[garId] } ?: return 0
    return a.followers.count { pushToUser(it, a.uId, 125, linkedMapOf("gId" to a.gId, "garId" to a.garId)) }
}
