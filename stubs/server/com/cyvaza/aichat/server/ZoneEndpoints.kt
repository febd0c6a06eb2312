package com.cyvaza.aichat.server

import com.google.gson.JsonArray

/**
 * Zone (circles) and user pages: posts and their feeds, details, comments and replies, likes,
 * deletes, topics, zone notifications (CircleApi); my and other users' Mars, relations, follow and
 * special follow, block, follow lists (SelfApi, ConfigApi); avatar and avatar pendants.
 * A post is kept with its author; a comment or like on someone else's post becomes a
 * notification of the post's author. Post, media, comment and notification times go out in
 * seconds, as the app's date formatters read them.
 */
fun StubServer.zoneEndpoints() {

    fun marsOf(user: StubUser): MutableMap<String, Any?>? = user.marsInfo()?.toMutableMap()?.also {
        it["likeNum"] = zone.follows.count { f -> f.second == user.uId }.toLong()
        it["likeBeNum"] = zone.follows.count { f -> f.first == user.uId }.toLong()
        it["contentNum"] = zone.posts.count { p -> p.uId == user.uId }.toLong()
        it["avatarIcon"] = zone.pendants[user.uId]?.let { id -> zone.pendantList.firstOrNull { p -> p["aturId"] == id } }
            ?.let { p -> (p["avatarConfigInfo"] as? Map<*, *>)?.get("avatarUrl") }
    }

    fun userOf(uId: Long?): StubUser =
        uId?.let { state.users[it] } ?: throw StubError(StubServer.ERR_PARAM, "用户不存在")

    fun circleOf(post: ZonePost, viewer: StubUser): Map<String, Any?> = linkedMapOf(
        "ctrId" to post.ctrId, "uId" to post.uId, "gId" to post.gId, "mruId" to state.users[post.uId]?.mars?.mruId,
        "type" to post.type, "weatherCode" to 0L, "weatherData" to null, "text" to post.text,
        "mediaNum" to post.media.size, "likeNum" to post.likes.size.toLong(),
        "commentNum" to zone.comments.count { it.ctrId == post.ctrId }.toLong(), "showNum" to post.seen.size,
        "firstTime" to post.firstTime / 1000, "mediaList" to post.media,
        "relation" to linkedMapOf("ctrId" to post.ctrId, "isLike" to if (viewer.uId in post.likes) 1 else 0),
        "topicList" to post.topics.mapNotNull { id -> zone.topics.firstOrNull { it["tprsId"] == id } }
            .map { linkedMapOf("tprsId" to it["tprsId"], "name" to it["topicName"]) },
        "marsInfo" to state.users[post.uId]?.let { marsOf(it) }, "groupChatInfo" to null,
        "topicAdSet" to post.topics.firstNotNullOfOrNull { id -> zone.topics.firstOrNull { it["tprsId"] == id }?.get("topicAdSet") },
    )

    fun dataOf(post: ZonePost, viewer: StubUser, isLast: Boolean = false): Map<String, Any?> = linkedMapOf(
        "isLast" to if (isLast) 1 else 0, "role" to 0, "circleInfo" to circleOf(post, viewer),
    )

    /** One page of items after the cursor "next" (an index); next is null on the last page. */
    fun <T> page(req: StubRequest, items: List<T>, map: (T, Boolean) -> Any?): Map<String, Any?> {
        val from = req.str("next")?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + PAGE_SIZE)
        val list = items.subList(minOf(from, to), to).mapIndexed { i, it -> map(it, from + i == items.size - 1) }
        return linkedMapOf("next" to if (to < items.size) to.toString() else null, "list" to list,
            "totalSize" to items.size, "unReadSize" to 0, "total" to items.size, "curr" to from.toString())
    }

    /** Posts a viewer may see, newest first: the viewer's own posts and others' public ones. */
    fun visible(viewer: StubUser): List<ZonePost> = zone.posts.filter {
        (it.uId == viewer.uId || it.type != 2) && Pair(viewer.uId, it.uId) !in zone.blacks
    }.reversed()

    fun postOf(ctrId: Long?): ZonePost =
        zone.posts.firstOrNull { it.ctrId == ctrId } ?: throw StubError(ERR_CIRCLE_GONE, "动态已删除")

    fun commentOf(c: ZoneComment): Map<String, Any?> = linkedMapOf(
        "commentInfo" to linkedMapOf("cmtId" to c.cmtId, "ctrId" to c.ctrId, "uIdContent" to c.uIdContent,
            "uIdComment" to c.uId, "content" to c.content, "uIdAt" to c.uIdAt, "firstTime" to c.firstTime / 1000),
        "marsInfo" to marsOf(userOf(c.uId)), "marsInfoAt" to c.uIdAt?.let { state.users[it] }?.let { marsOf(it) },
    )

    fun notify(toUid: Long, fromUid: Long, type: Int, post: ZonePost, comment: ZoneComment?) {
        if (toUid == fromUid) return
        zone.msgs += ZoneMsg(toUid, fromUid, type, post.ctrId, comment?.cmtId, comment?.uIdAt, System.currentTimeMillis())
    }

    fun msgOf(m: ZoneMsg, viewer: StubUser): Map<String, Any?> = linkedMapOf(
        "type" to m.type, "firstTime" to m.firstTime / 1000,
        "commentInfo" to m.cmtId?.let { id -> zone.comments.firstOrNull { it.cmtId == id } }?.let { commentOf(it)["commentInfo"] },
        "circleInfo" to zone.posts.firstOrNull { it.ctrId == m.ctrId }?.let { circleOf(it, viewer) },
        "marsInfo" to marsOf(userOf(m.fromUid)), "marsInfoAt" to m.uIdAt?.let { state.users[it] }?.let { marsOf(it) },
    )

    fun longList(req: StubRequest, key: String): List<Long> =
        if (req.has(key)) req.params.getAsJsonArray(key).map { it.asLong } else emptyList()

    // Feeds. tprsId narrows the zone feed to a system topic.
    on("circle/list") { req ->
        val viewer = req.user
        val tprsId = req.long("tprsId")
        page(req, visible(viewer).filter { tprsId == null || tprsId in it.topics }) { p, last -> dataOf(p, viewer, last) }
    }

    on("circle/self/list") { req ->
        val viewer = req.user
        page(req, zone.posts.filter { it.uId == viewer.uId }.reversed()) { p, last -> dataOf(p, viewer, last) }
    }

    on("circle/user/list") { req ->
        val viewer = req.user
        val uId = req.long("uId")
        page(req, visible(viewer).filter { it.uId == uId }) { p, last -> dataOf(p, viewer, last) }
    }

    on("circle/group/list") { req ->
        val viewer = req.user
        val gId = req.long("gId")
        page(req, visible(viewer).filter { it.gId == gId }) { p, last -> dataOf(p, viewer, last) }
    }

    // The newest posts of the system topic the zone page shows, and the operator's zone activities.
    on("circle/top/list") { req ->
        val viewer = req.user
        linkedMapOf("showType" to 1, "topActList" to zone.topActs,
            "topicList" to visible(viewer).filter { zone.zoneTopic in it.topics }.take(5).map {
                linkedMapOf("ctrId" to it.ctrId, "text" to it.text, "marsInfo" to marsOf(userOf(it.uId)))
            })
    }

    // The groups a user is in (created or joined), as the home page lists them (UserGroupDataBo: groupChatInfo).
    on("group/user/list") { req ->
        req.user
        val uId = req.long("uId")
        page(req, synchronized(groups) { groups.groups.values.filter { uId in it.members } }) { g, _ -> linkedMapOf("groupChatInfo" to groupInfoMap(g)) }
    }

    on("circle/info") { req -> dataOf(postOf(req.long("ctrId")), req.user) }

    on("circle/release") { req ->
        val user = req.user
        val media = if (req.has("mediaList")) req.params.getAsJsonArray("mediaList") else JsonArray()
        val text = req.str("text").orEmpty()
        if (text.isBlank() && media.size() == 0 && (req.long("gId") ?: 0L) <= 0L) {
            throw StubError(StubServer.ERR_PARAM, "内容不能为空")
        }
        val now = System.currentTimeMillis()
        val post = ZonePost(zone.nextCtrId++, user.uId, req.long("gId") ?: 0L, req.int("type") ?: 1, text, now)
        media.forEach { e ->
            val m = e.asJsonObject
            val url = m.get("urlKey")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            val img = m.get("urlKeyImg")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            post.media += linkedMapOf("cmrId" to zone.nextCmrId++, "type" to (m.get("type")?.asInt ?: 1),
                "url" to url, "videoImg" to img, "urlShow" to img.ifEmpty { url },
                "width" to (m.get("width")?.asInt ?: 0), "height" to (m.get("height")?.asInt ?: 0), "firstTime" to now / 1000)
        }
        post.topics += longList(req, "tprsIdList")
        zone.posts += post
        dataOf(post, user)
    }

    on("circle/del") { req ->
        val user = req.user
        val post = postOf(req.long("ctrId"))
        if (post.uId != user.uId) throw StubError(StubServer.ERR_PARAM, "只能删除自己的动态")
        zone.posts -= post
        zone.comments.removeAll { it.ctrId == post.ctrId }
        zone.msgs.removeAll { it.ctrId == post.ctrId }
        null
    }

    on("circle/like/set") { req ->
        val user = req.user
        val post = postOf(req.long("ctrId"))
        if (req.int("isLike") == 1) {
            if (post.likes.add(user.uId)) notify(post.uId, user.uId, 1, post, null)
        } else {
            post.likes -= user.uId
        }
        null
    }

    on("circle/comment/list") { req ->
        val post = postOf(req.long("ctrId"))
        page(req, zone.comments.filter { it.ctrId == post.ctrId }.reversed()) { c, _ -> commentOf(c) }
    }

    fun comment(req: StubRequest, replyTo: ZoneComment?): Map<String, Any?> {
        val user = req.user
        val post = postOf(req.long("ctrId"))
        val content = req.need("content")
        val c = ZoneComment(zone.nextCmtId++, post.ctrId, post.uId, user.uId, content, replyTo?.uId, System.currentTimeMillis())
        zone.comments += c
        notify(post.uId, user.uId, 2, post, c)
        if (replyTo != null && replyTo.uId != post.uId) notify(replyTo.uId, user.uId, 2, post, c)
        return linkedMapOf("cmtId" to c.cmtId)
    }

    on("circle/comment/release") { req -> comment(req, null) }

    on("circle/comment/reply") { req ->
        val cmtId = req.long("cmtId")
        comment(req, zone.comments.firstOrNull { it.cmtId == cmtId } ?: throw StubError(ERR_CIRCLE_GONE, "评论已删除"))
    }

    // The comment's writer or the post's author may delete it.
    on("circle/comment/del") { req ->
        val user = req.user
        val cmtId = req.long("cmtId")
        val c = zone.comments.firstOrNull { it.cmtId == cmtId } ?: throw StubError(ERR_CIRCLE_GONE, "评论已删除")
        if (c.uId != user.uId && c.uIdContent != user.uId) throw StubError(StubServer.ERR_PARAM, "不能删除该评论")
        zone.comments -= c
        zone.msgs.removeAll { it.cmtId == c.cmtId }
        null
    }

    on("circle/msg/new/list") { req ->
        val user = req.user
        page(req, zone.msgs.filter { it.toUid == user.uId && !it.read }.reversed()) { m, _ -> msgOf(m, user) }
    }

    on("circle/msg/list") { req ->
        val user = req.user
        page(req, zone.msgs.filter { it.toUid == user.uId }.reversed()) { m, _ -> msgOf(m, user) }
    }

    on("circle/msg/read") { req ->
        val user = req.user
        zone.msgs.filter { it.toUid == user.uId }.forEach { it.read = true }
        null
    }

    on("circle/msg/clear") { req ->
        val user = req.user
        zone.msgs.removeAll { it.toUid == user.uId }
        null
    }

    // Counts the zone tab and the me tab show (MarsStatNumBo), "this week" = the last 7 days; likeNum = fans and
    // likeBeNum = follows, as in the mars info; likeNewNum = new fans (follows of me since I last loaded my fans list).
    on("mars/self/stat/num") { req ->
        val user = req.user
        val since = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L
        val mine = zone.msgs.filter { it.toUid == user.uId && it.firstTime >= since }
        linkedMapOf("visitNum" to 0, "likeNum" to zone.follows.count { it.second == user.uId },
            "likeBeNum" to zone.follows.count { it.first == user.uId }, "interactNum" to mine.count { it.type == 2 },
            "likeNewNum" to zone.follows.count { it.second == user.uId && (zone.followTimes[it] ?: 0L) > (zone.fansSeen[user.uId] ?: -1L) },
            "circleEventNewNum" to zone.msgs.count { it.toUid == user.uId && !it.read })
    }

    on("circle/topic/info") { req ->
        val tprsId = req.long("tprsId")
        zone.topics.firstOrNull { it["tprsId"] == tprsId } ?: throw StubError(StubServer.ERR_PARAM, "话题不存在")
    }

    // A user topic is a "#name" in posts' text.
    on("circle/topic/name/list") { req ->
        val viewer = req.user
        val name = req.need("topicName").removePrefix("#")
        val posts = visible(viewer).filter { "#$name" in it.text }
        page(req, posts) { p, last -> dataOf(p, viewer, last) }.toMutableMap().also {
            it.remove("totalSize"); it.remove("unReadSize"); it.remove("total"); it.remove("curr")
            it["topicInfo"] = linkedMapOf("tpcrId" to name.hashCode().toLong(), "name" to name, "bgImage" to "",
                "joinContentNum" to posts.size.toLong())
        }
    }

    on("circle/topic/search") { req ->
        val keyword = req.str("keyword").orEmpty().removePrefix("#")
        val names = LinkedHashSet<String>()
        zone.topics.forEach { names += it["topicName"].toString() }
        zone.posts.forEach { p -> TOPIC.findAll(p.text).forEach { names += it.groupValues[1] } }
        val list = names.filter { keyword.isEmpty() || it.contains(keyword) }.map { linkedMapOf("topicName" to it) }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to "0")
    }

    on("circle/read/report") { req ->
        val user = req.user
        longList(req, "ctrIdList").forEach { id -> zone.posts.firstOrNull { it.ctrId == id }?.seen?.add(user.uId) }
        null
    }

    on("circle/see/report") { req ->
        val user = req.user
        longList(req, "ctrIdList").forEach { id -> zone.posts.firstOrNull { it.ctrId == id }?.seen?.add(user.uId) }
        null
    }

    // Other users: profile, relation, follow, special follow, block.
    on("mars/info") { req ->
        req.user
        marsOf(userOf(req.long("uId"))) ?: throw StubError(StubServer.ERR_NO_MARS, "还没有火星人")
    }

    // My own Mars, with the same counts.
    on("mars/self/info") { req -> marsOf(req.user) ?: throw StubError(StubServer.ERR_NO_MARS, "还没有火星人") }

    fun relationOf(me: StubUser, uId: Long): Map<String, Any?> = linkedMapOf(
        "uId" to uId, "isLike" to if (Pair(me.uId, uId) in zone.follows) 1 else 0,
        "isBlack" to if (Pair(me.uId, uId) in zone.blacks) 1 else 0,
        "isFollowSpecial" to if (Pair(me.uId, uId) in zone.specialFollows) 1 else 0,
    )

    on("mars/relation/info") { req -> relationOf(req.user, userOf(req.long("uId")).uId) }

    on("mars/relation/batch") { req ->
        val me = req.user
        val list = longList(req, "uIdList").map { relationOf(me, it) }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to "0")
    }

    // Every user the signed-in user follows, blocks or specially follows, with the relation.
    on("mars/relation/list") { req ->
        val me = req.user
        val others = (zone.follows + zone.blacks + zone.specialFollows).filter { it.first == me.uId }.map { it.second }.distinct()
        val list = others.map { relationOf(me, it) }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to "0")
    }

    // type 1 follows (and tells the followed user's open socket: user message 3), anything else unfollows (and drops a special follow).
    on("mars/like/set") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        if (req.int("type") == 1) {
            if (zone.follows.add(Pair(me.uId, other.uId))) zone.followTimes[Pair(me.uId, other.uId)] = System.currentTimeMillis() / 1000
            pushToUser(other.uId, me.uId, 3, linkedMapOf("uId" to me.uId, "mruId" to (me.mars?.mruId ?: 0L), "type" to 1))
        } else {
            zone.follows -= Pair(me.uId, other.uId)
            zone.specialFollows -= Pair(me.uId, other.uId)
        }
        relationOf(me, other.uId)
    }

    on("mars/special/follow/set") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        if (req.int("type") == 1) {
            if (Pair(me.uId, other.uId) !in zone.follows) throw StubError(StubServer.ERR_PARAM, "请先关注")
            zone.specialFollows += Pair(me.uId, other.uId)
        } else {
            zone.specialFollows -= Pair(me.uId, other.uId)
        }
        relationOf(me, other.uId)
    }

    on("user/black/add") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        if (zone.blacks.add(Pair(me.uId, other.uId))) zone.blackTimes[Pair(me.uId, other.uId)] = System.currentTimeMillis() / 1000
        zone.follows -= Pair(me.uId, other.uId)
        zone.specialFollows -= Pair(me.uId, other.uId)
        null
    }

    on("user/black/del") { req ->
        zone.blacks -= Pair(req.user.uId, req.long("uId") ?: 0L)
        null
    }

    on("user/black/list") { req ->
        val me = req.user
        page(req, zone.blacks.filter { it.first == me.uId }.reversed()) { b, _ ->
            linkedMapOf("bkrId" to b.second, "marsInfo" to marsOf(userOf(b.second)), "firstTime" to (zone.blackTimes[b] ?: 0L))
        }
    }

    fun loveOf(me: StubUser, f: Pair<Long, Long>, other: Long): Map<String, Any?> = linkedMapOf(
        "lkrId" to (zone.followTimes[f] ?: 0L), "marsInfo" to marsOf(userOf(other)),
        "firstTime" to (zone.followTimes[f] ?: 0L), "isRead" to 1,
        "isTwo" to if (Pair(f.second, f.first) in zone.follows) 1 else 0,
        "isMyFollow" to if (Pair(me.uId, other) in zone.follows) 1 else 0,
        "isFollowMe" to if (Pair(other, me.uId) in zone.follows) 1 else 0,
    )

    // Whom I follow / who follows me (uId of another user lists theirs).
    on("user/like/list") { req ->
        val me = req.user
        val uId = req.long("uId") ?: me.uId
        page(req, zone.follows.filter { it.first == uId }.reversed()) { f, _ -> loveOf(me, f, f.second) }
    }

    on("user/like/be/list") { req ->
        val me = req.user
        val uId = req.long("uId") ?: me.uId
        if (uId == me.uId) zone.fansSeen[me.uId] = System.currentTimeMillis() / 1000
        page(req, zone.follows.filter { it.second == uId }.reversed()) { f, _ -> loveOf(me, f, f.first) }
    }

    on("self/avatar/set") { req ->
        req.user.avatar = req.need("avatarKey")
        null
    }

    // Pendants the operator offers (AvatarPendantItemBo); useStatus 1 = worn by this user.
    on("mars/avatar/list") { req ->
        val me = req.user
        val list = zone.pendantList.map { p -> p.toMutableMap().also { it["useStatus"] = if (zone.pendants[me.uId] == p["aturId"]) 1 else 0 } }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to "0")
    }

    // aturId 0 takes the pendant off.
    on("mars/avatar/set") { req ->
        val me = req.user
        val aturId = req.long("aturId") ?: 0L
        if (aturId == 0L) {
            zone.pendants.remove(me.uId)
        } else {
            if (zone.pendantList.none { it["aturId"] == aturId }) throw StubError(StubServer.ERR_PARAM, "挂件不存在")
            zone.pendants[me.uId] = aturId
        }
        null
    }
}

private val zones = java.util.WeakHashMap<StubServer, ZoneState>()

/** This server's zone state; tests and the start set up operator topics, activities and pendants here. */
val StubServer.zone: ZoneState get() = synchronized(zones) { zones.getOrPut(this) { ZoneState() } }

private const val PAGE_SIZE = 20
private const val ERR_CIRCLE_GONE = 300101
private val TOPIC = Regex("#([^#\\s]+)")

/** What the zone endpoints keep: posts, comments, notifications, topics and user relations. */
class ZoneState {
    var nextCtrId = 1L
    var nextCmrId = 1L
    var nextCmtId = 1L
    val posts = mutableListOf<ZonePost>()
    val comments = mutableListOf<ZoneComment>()
    val msgs = mutableListOf<ZoneMsg>()

    /** System topics as an operator set them up (CircleTopicInfoBo fields); "topicAdSet" (TopicAdSetBo fields
     *  image/toUrl) is the ad an operator set on the topic, shown with the topic's posts. */
    val topics = mutableListOf<MutableMap<String, Any?>>()

    /** The system topic (tprsId) an operator puts on the zone page; null for none. */
    var zoneTopic: Long? = null

    /** Zone activities an operator set up (CircleTopicActBo fields). */
    val topActs = mutableListOf<MutableMap<String, Any?>>()

    /** Avatar pendants an operator offers (AvatarPendantItemBo fields) and who wears which. */
    val pendantList = mutableListOf<MutableMap<String, Any?>>()
    val pendants = HashMap<Long, Long>()

    /** (follower, followed), (user, blocked); their times in epoch seconds. */
    val follows = LinkedHashSet<Pair<Long, Long>>()
    val followTimes = HashMap<Pair<Long, Long>, Long>()
    /** When each user last loaded their fans list (epoch seconds): later follows of them are their new fans. */
    val fansSeen = HashMap<Long, Long>()
    val specialFollows = LinkedHashSet<Pair<Long, Long>>()
    val blacks = LinkedHashSet<Pair<Long, Long>>()
    val blackTimes = HashMap<Pair<Long, Long>, Long>()
}

/** type 2 = only its author sees it. media as CircleMediaBo reads it. */
class ZonePost(val ctrId: Long, val uId: Long, val gId: Long, val type: Int, val text: String, val firstTime: Long) {
    val media = mutableListOf<Map<String, Any?>>()
    val topics = mutableListOf<Long>()
    val likes = LinkedHashSet<Long>()
    val seen = HashSet<Long>()
}

class ZoneComment(val cmtId: Long, val ctrId: Long, val uIdContent: Long, val uId: Long, val content: String, val uIdAt: Long?, val firstTime: Long)

/** A notification for toUid: type 1 like, 2 comment or reply. */
class ZoneMsg(val toUid: Long, val fromUid: Long, val type: Int, val ctrId: Long, val cmtId: Long?, val uIdAt: Long?, val firstTime: Long) {
    var read = false
}
