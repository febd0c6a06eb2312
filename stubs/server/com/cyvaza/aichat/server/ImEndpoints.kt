package com.cyvaza.aichat.server

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * One-to-one IM (GreetApi, StrangerMatchApi's like requests and stranger lists, ConfigApi's user
 * search and friends): dialogs between two users, messages, typing notices, forwarding, custom
 * stickers, like requests and their answers.
 * A message sent in a dialog is kept in the other user's inbox and announced over the socket
 * (user message type 1); the app then pulls its inbox with im/msg/recv from the cursor it keeps.
 * Follows and blocks are the ones the zone endpoints keep ([zone]); gems the wallet keeps ([wallet]).
 */
fun StubServer.imEndpoints() {

    fun userOf(uId: Long?): StubUser =
        uId?.let { state.users[it] } ?: throw StubError(StubServer.ERR_PARAM, "用户不存在")

    fun dialogOf(key: String?): ImDialog =
        im.dialogs[key] ?: throw StubError(StubServer.ERR_PARAM, "会话不存在")

    fun otherOf(dialog: ImDialog, me: StubUser): StubUser {
        if (me.uId != dialog.uIdA && me.uId != dialog.uIdB) throw StubError(StubServer.ERR_PARAM, "会话不存在")
        return userOf(if (dialog.uIdA == me.uId) dialog.uIdB else dialog.uIdA)
    }

    /** As the app's IMSessionBo reads it, seen by me. */
    fun sessionOf(dialog: ImDialog, me: StubUser): Map<String, Any?> {
        val other = otherOf(dialog, me)
        return linkedMapOf(
            "setReceive" to 0, "setHide" to 0, "setSave" to 0, "setTop" to 0,
            "isSend" to if (Pair(other.uId, me.uId) in zone.blacks) 0 else 1,
            "dialogKey" to dialog.key, "showName" to other.nickName, "showPhoto" to other.avatar,
            "uIdDialog" to other.uId, "showType" to 1,
        )
    }

    fun relationOf(me: Long, other: Long): Map<String, Any?> {
        val isLike = Pair(me, other) in zone.follows
        val isLikeBe = Pair(other, me) in zone.follows
        return linkedMapOf("isTwo" to if (isLike && isLikeBe) 1 else 0, "isLike" to if (isLike) 1 else 0,
            "isLikeBe" to if (isLikeBe) 1 else 0)
    }

    /** One page of items after the cursor "next" (an index); next is null on the last page. */
    fun <T> page(req: StubRequest, items: List<T>, map: (T) -> Any?): Map<String, Any?> {
        val from = req.str("next")?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + IM_PAGE_SIZE)
        return linkedMapOf("next" to if (to < items.size) to.toString() else null,
            "list" to items.subList(minOf(from, to), to).map(map), "totalSize" to items.size)
    }

    /** Stores a message from me in the dialog, puts it in the other user's inbox and rings their socket. */
    fun deliver(dialog: ImDialog, me: StubUser, msgType: Int, msgBody: String, reply: ImMessage?): ImMessage {
        val other = otherOf(dialog, me)
        if (Pair(other.uId, me.uId) in zone.blacks) throw StubError(ERR_BLOCKED, "对方已将你拉黑")
        val id = im.nextMsgId++
        val msg = ImMessage(id, "m_$id", dialog.key, me.uId, msgType, msgBody, System.currentTimeMillis(), reply)
        im.messages += msg
        im.inbox.getOrPut(other.uId) { mutableListOf() } += msg
        im.talked += Pair(me.uId, other.uId)
        pushToUser(other.uId, me.uId, 1, null)
        return msg
    }

    fun messageOf(key: String?): ImMessage =
        im.messages.firstOrNull { it.msgIdKey == key } ?: throw StubError(StubServer.ERR_PARAM, "消息不存在")

    /** As the app's IMMessageBo reads it. */
    fun boOf(m: ImMessage, forUid: Long): Map<String, Any?> = linkedMapOf(
        "sender" to linkedMapOf("uId" to m.uId, "mruId" to (state.users[m.uId]?.mars?.mruId ?: 0L), "isMars" to 0),
        "dialogKey" to m.dialogKey, "msgId" to m.msgId, "time" to m.time, "msgIdKey" to m.msgIdKey,
        "msgType" to m.msgType, "msgBody" to m.msgBody, "sendStatus" to 0, "readStatus" to (m.uId == forUid),
        "ixmType" to if (m.reply != null) 1 else 0, "ixmMsgData" to m.reply?.let { boOf(it, forUid) },
        "msgIdKeyReply" to m.reply?.msgIdKey,
    )

    fun emotionOf(e: Map<String, Any?>): Map<String, Any?> = linkedMapOf("emotionInfo" to e)

    fun longList(req: StubRequest, key: String): List<Long> =
        if (req.has(key)) req.params.getAsJsonArray(key).map { it.asLong } else emptyList()

    fun stringList(req: StubRequest, key: String): List<String> =
        if (req.has(key)) req.params.getAsJsonArray(key).map { it.asString } else emptyList()

    /** Users I follow or have written to: their dialogs are not in the strangers folder. */
    fun notStrangers(me: Long): Set<Long> =
        zone.follows.filter { it.first == me }.map { it.second }.toSet() + im.talked.filter { it.first == me }.map { it.second }

    // Sessions.
    on("im/conf") { req -> linkedMapOf("imTokenNum" to req.user.uId, "status" to 1) }

    on("im/dialog/list") { req ->
        val me = req.user
        val dialogs = im.dialogs.values.filter { it.uIdA == me.uId || it.uIdB == me.uId }
            .sortedByDescending { d -> im.messages.lastOrNull { it.dialogKey == d.key }?.time ?: 0L }
        page(req, dialogs) { sessionOf(it, me) }
    }

    on("im/dialog/info") { req -> sessionOf(dialogOf(req.need("dialogKey")), req.user) }

    on("im/dialog/user") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        sessionOf(dialogWith(me.uId, other.uId), me)
    }

    on("im/dialog/clear") { req ->
        val me = req.user
        val dialog = dialogOf(req.need("dialogKey"))
        otherOf(dialog, me)
        im.messages.filter { it.dialogKey == dialog.key }.forEach { it.deletedFor += me.uId }
        null
    }

    // Messages.
    on("im/msg/send") { req ->
        val me = req.user
        val dialog = dialogOf(req.need("dialogKey"))
        val reply = req.str("msgIdKeyReply")?.let { messageOf(it) }
        val msg = deliver(dialog, me, req.int("msgType") ?: 1, req.str("msgBody") ?: "", reply)
        linkedMapOf("msgId" to msg.msgId, "msgIdKey" to msg.msgIdKey, "msgBody" to msg.msgBody,
            "ixmType" to if (reply != null) 1 else 0, "ixmMsgData" to reply?.let { boOf(it, me.uId) }, "msgList" to null)
    }

    // The inbox from the cursor positionKey (an index); up to a page at a time.
    on("im/msg/recv") { req ->
        val me = req.user
        val inbox = im.inbox[me.uId] ?: mutableListOf()
        val from = req.str("positionKey")?.toIntOrNull() ?: 0
        val to = minOf(inbox.size, from + IM_PAGE_SIZE)
        linkedMapOf("list" to inbox.subList(minOf(from, to), to).filter { me.uId !in it.deletedFor }.map { boOf(it, me.uId) },
            "positionKey" to to.toString(), "isMore" to if (to < inbox.size) 1 else 0)
    }

    on("im/msg/forward") { req ->
        val me = req.user
        val origin = messageOf(req.need("msgIdKeyFrom"))
        val msg = deliver(dialogOf(req.need("dialogKey")), me, origin.msgType, origin.msgBody, null)
        linkedMapOf("msgId" to msg.msgId, "msgIdKey" to msg.msgIdKey, "msgBody" to msg.msgBody, "ixmType" to 0,
            "ixmMsgData" to boOf(origin, me.uId), "msgList" to null)
    }

    // The sender recalls a message for both sides, as the group recall does: the other user's inbox
    // gets a recall (type 8) whose body names the message, and their socket rings.
    on("im/msg/del") { req ->
        val me = req.user
        val m = messageOf(req.need("msgIdKey"))
        if (m.uId != me.uId) throw StubError(StubServer.ERR_PARAM, "只能撤回自己的消息")
        deliver(dialogOf(m.dialogKey), me, 8, gson.toJson(linkedMapOf("msgIdKey" to m.msgIdKey, "msgId" to m.msgId.toString())), null)
        null
    }

    on("im/msg/batch/del") { req ->
        val me = req.user
        stringList(req, "msgIdKeyList").forEach { messageOf(it).deletedFor += me.uId }
        null
    }

    on("im/msg/play") { req -> req.user; null }

    // Typing: the other user gets socket type 8 (ImMsgInputStartBo).
    on("im/input/status") { req ->
        val me = req.user
        val dialog = dialogOf(req.need("dialogKey"))
        val other = otherOf(dialog, me)
        val inputType = req.int("inputType") ?: 1
        pushToUser(other.uId, me.uId, 8, linkedMapOf("uId" to me.uId, "dialogKey" to dialog.key,
            "inputType" to inputType, "inputExpire" to INPUT_EXPIRE))
        linkedMapOf("inputType" to inputType, "inputExpire" to INPUT_EXPIRE.toLong(), "inputSendMinTime" to 3L)
    }

    // Custom stickers. The image is the key the upload stand-in stored it under.
    on("im/emotion/list") { req ->
        page(req, im.emotions.filter { it["uId"] == req.user.uId }.reversed()) { emotionOf(it) }
    }

    on("im/emotion/add") { req ->
        val e = linkedMapOf<String, Any?>("eilId" to im.nextEilId++, "image" to req.need("imageKey"), "name" to "",
            "type" to 1, "width" to (req.int("width") ?: 0), "height" to (req.int("height") ?: 0),
            "size" to (req.long("size") ?: 0L), "uId" to req.user.uId)
        im.emotions += e
        emotionOf(e)
    }

    on("im/emotion/del") { req ->
        val me = req.user
        val ids = longList(req, "eilIdList")
        im.emotions.removeAll { it["uId"] == me.uId && it["eilId"] in ids }
        null
    }

    on("im/emotion/info") { req ->
        val id = req.long("eilId")
        emotionOf(im.emotions.firstOrNull { it["eilId"] == id } ?: throw StubError(StubServer.ERR_PARAM, "表情不存在"))
    }

    // The sticker a message carries: the first eilId in its body.
    on("im/emotion/msg/info") { req ->
        val body = messageOf(req.need("msgIdKey")).msgBody
        val id = runCatching { findLong(JsonParser.parseString(body), "eilId") }.getOrNull()
        emotionOf(im.emotions.firstOrNull { it["eilId"] == id } ?: throw StubError(StubServer.ERR_PARAM, "表情不存在"))
    }

    // Strangers.
    on("im/stranger/not/list") { req ->
        val ids = notStrangers(req.user.uId).toList()
        linkedMapOf("next" to null, "list" to ids, "totalSize" to ids.size)
    }

    on("im/stranger/not/result") { req ->
        linkedMapOf("result" to if (req.long("uId") in notStrangers(req.user.uId)) 1 else 0)
    }

    // Like requests: I ask uId to follow me; uId answers with like/req/set (result 1 agrees, 2 refuses).
    // Times in epoch seconds: a request may be repeated timeSetDiff after it was sent and waits timeSetOut for its
    // answer. With no request yet (r null) only the relation is told.
    fun reqOf(r: ImLikeReq?, me: Long, other: Long): Map<String, Any?> {
        val passed = System.currentTimeMillis() / 1000 - (r?.sendTime ?: 0L)
        return linkedMapOf("timeSetDiff" to LIKE_REQ_REPEAT.toInt(), "timeSetOut" to LIKE_REQ_TIMEOUT.toInt(),
            "rlrId" to (r?.rlrId ?: 0L), "sendTime" to (r?.sendTime ?: 0L), "result" to (r?.result ?: 0),
            "isTimeOut" to if (r != null && r.result == 0 && passed >= LIKE_REQ_TIMEOUT) 1 else 0, "relation" to relationOf(me, other))
    }

    fun latestReq(a: Long, b: Long): ImLikeReq? =
        im.likeReqs.lastOrNull { (it.fromUid == a && it.toUid == b) || (it.fromUid == b && it.toUid == a) }

    on("like/req/send") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        val r = ImLikeReq(im.nextRlrId++, me.uId, other.uId, System.currentTimeMillis() / 1000)
        im.likeReqs += r
        reqOf(r, me.uId, other.uId)
    }

    on("like/req/result") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        reqOf(latestReq(me.uId, other.uId), me.uId, other.uId)
    }

    on("like/req/set") { req ->
        val me = req.user
        val id = req.long("rlrId")
        val r = im.likeReqs.firstOrNull { it.rlrId == id && it.toUid == me.uId }
            ?: throw StubError(StubServer.ERR_PARAM, "没有求关注记录")
        r.result = req.int("result") ?: 0
        if (r.result == 1 && zone.follows.add(Pair(me.uId, r.fromUid))) {
            zone.followTimes[Pair(me.uId, r.fromUid)] = System.currentTimeMillis() / 1000
        }
        pushToUser(r.fromUid, me.uId, 5, linkedMapOf("uId" to me.uId, "mruId" to (me.mars?.mruId ?: 0L),
            "type" to r.result, "rlrId" to r.rlrId))
        null
    }

    on("like/req/read") { req ->
        val id = req.long("rlrId")
        im.likeReqs.firstOrNull { it.rlrId == id }?.read = true
        null
    }

    // How my Mars matches another's (IMMatchAiInfoBo): our signs from the birthdays and the interest tags we share;
    // the index is the share of our tags in common, the weights how many tags each of us brings.
    on("match/mars/ai") { req ->
        val me = req.user
        val other = userOf(req.long("uId"))
        val shared = me.tagIds.intersect(other.tagIds)
        val all = me.tagIds + other.tagIds
        val index = if (all.isEmpty()) 0 else shared.size * 100 / all.size
        linkedMapOf(
            "matchConstel" to linkedMapOf("matchIndex" to index.toString(), "matchLeft" to me.tagIds.size.toString(),
                "matchRight" to other.tagIds.size.toString(), "matchText" to signOf(me.birthDayString) + signOf(other.birthDayString)),
            "matchLabel" to shared.map { state.tags[it] ?: "" }.map { linkedMapOf("text" to it, "textShow" to it) },
            "reqResultBo" to null,
        )
    }

    // Phone contacts: the upload is kept; the users recommended from it (ContactRecommendBo) are the registered ones
    // whose number is in my contacts and whom I don't follow yet.
    on("contact/upload") { req ->
        im.contacts[req.user.uId] = req.params.getAsJsonArray("contactList")
            .map { c -> c.asJsonObject.let { it.get("name")?.asString.orEmpty() to it.getAsJsonArray("list").map { m -> m.asString } } }
        null
    }

    fun recommendedTo(req: StubRequest): Map<String, Any?> {
        val me = req.user
        val found = (im.contacts[me.uId] ?: emptyList()).flatMap { (name, mobiles) ->
            mobiles.mapNotNull { state.userByMobile(it) }.map { it to name }
        }.filter { (u, _) -> u.uId != me.uId && u.mars != null && Pair(me.uId, u.uId) !in zone.follows }.distinctBy { it.first.uId }
        return page(req, found) { (u, name) -> linkedMapOf("marsInfo" to u.marsInfo(), "desc" to "手机联系人：$name") }
    }

    on("contact/recommend/list") { req -> recommendedTo(req) }

    on("contact/im/list") { req -> recommendedTo(req) }

    // All my uploaded contacts (ContactBo): a title, the registered ones (type 2, with whether I follow them), a title,
    // the others (type 3, with the SMS invitation to send them).
    on("contact/list") { req ->
        val me = req.user
        val (users, others) = (im.contacts[me.uId] ?: emptyList())
            .map { (name, mobiles) -> Triple(name, mobiles, mobiles.mapNotNull { state.userByMobile(it) }.firstOrNull { it.mars != null && it.uId != me.uId }) }
            .partition { it.third != null }
        val rows = listOf(linkedMapOf("type" to 1, "text" to "已注册的联系人")) + users.map { (name, _, u) ->
            linkedMapOf("type" to 2, "name" to name, "text" to "手机联系人：$name", "marsInfo" to u!!.marsInfo(),
                "isLike" to if (Pair(me.uId, u.uId) in zone.follows) 1 else 0)
        } + listOf(linkedMapOf("type" to 1, "text" to "邀请联系人")) + others.map { (name, mobiles, _) ->
            linkedMapOf("type" to 3, "name" to name, "text" to "", "phoneList" to mobiles, "phoneSmsText" to "${me.nickName}邀请你来玩")
        }
        page(req, rows) { it }
    }

    // Friends (both follow each other) and user search by ID number, mobile or nickname.
    on("user/like/two/list") { req ->
        val me = req.user.uId
        val friends = zone.follows.filter { it.first == me && Pair(it.second, me) in zone.follows }.reversed()
        page(req, friends) { linkedMapOf("marsInfo" to userOf(it.second).marsInfo()) }
    }

    on("user/search/list") { req ->
        val me = req.user
        val key = req.need("keyword")
        val found = state.users.values.filter {
            it.uId != me.uId && it.mars != null && (it.idNum == key || it.mobile == key || it.nickName.contains(key))
        }
        page(req, found) { it.marsInfo() }
    }
}

/** The dialog of two users, made on first use. */
fun StubServer.dialogWith(a: Long, b: Long): ImDialog {
    val key = "u_${minOf(a, b)}_${maxOf(a, b)}"
    return im.dialogs.getOrPut(key) { ImDialog(key, minOf(a, b), maxOf(a, b)) }
}

/**
 * A message the server writes for [fromUid] into the dialog with [toUid] (a gift): both users' inboxes get it, as
 * the sender's phone holds no copy of its own, and both sockets ring.
 */
fun StubServer.writeToDialog(fromUid: Long, toUid: Long, msgType: Int, msgBody: String) {
    val id = im.nextMsgId++
    val msg = ImMessage(id, "m_$id", dialogWith(fromUid, toUid).key, fromUid, msgType, msgBody, System.currentTimeMillis(), null)
    im.messages += msg
    listOf(toUid, fromUid).forEach { uId ->
        im.inbox.getOrPut(uId) { mutableListOf() } += msg
        pushToUser(uId, fromUid, 1, null)
    }
}

private val ims = java.util.WeakHashMap<StubServer, ImState>()

/** This server's IM state. */
val StubServer.im: ImState get() = synchronized(ims) { ims.getOrPut(this) { ImState() } }

private const val IM_PAGE_SIZE = 20
private const val ERR_BLOCKED = 300201
/** Seconds a typing notice lasts. */
private const val INPUT_EXPIRE = 5
/** Seconds before a like request may be sent again. */
private const val LIKE_REQ_REPEAT = 600L
/** Seconds a like request waits for its answer. */
private const val LIKE_REQ_TIMEOUT = 86400L

/** The star sign of a "yyyy-MM-dd" birthday; "" when there is none. */
private fun signOf(birthday: String?): String {
    val (month, day) = birthday?.split("-")?.takeIf { it.size == 3 }?.let { it[1].toIntOrNull() to it[2].toIntOrNull() }
        ?: return ""
    if (month == null || day == null || month !in 1..12) return ""
    val signs = listOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座")
    val firstDays = listOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    return signs[if (day >= firstDays[month - 1]) month % 12 else month - 1]
}

/** The first number under key anywhere in the JSON, depth first. */
private fun findLong(json: JsonElement, key: String): Long? = when {
    json.isJsonObject -> json.asJsonObject.let { o ->
        o.get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: o.entrySet().firstNotNullOfOrNull { findLong(it.value, key) }
    }
    json.isJsonArray -> json.asJsonArray.firstNotNullOfOrNull { findLong(it, key) }
    json.isJsonPrimitive && json.asJsonPrimitive.isString ->
        runCatching { findLong(JsonParser.parseString(json.asString), key) }.getOrNull()
    else -> null
}

/** What the IM endpoints keep: dialogs, messages and each user's inbox, stickers, like requests. */
class ImState {
    var nextMsgId = 1L
    var nextEilId = 1L
    var nextRlrId = 1L
    val dialogs = LinkedHashMap<String, ImDialog>()
    val messages = mutableListOf<ImMessage>()
    /** Messages others sent to a user, in arrival order; im/msg/recv's cursor is an index into it. */
    val inbox = HashMap<Long, MutableList<ImMessage>>()
    /** (sender, receiver) of every message sent. */
    val talked = LinkedHashSet<Pair<Long, Long>>()
    /** Stickers (EmotionInfoBo fields) with their owner's uId. */
    val emotions = mutableListOf<MutableMap<String, Any?>>()
    val likeReqs = mutableListOf<ImLikeReq>()
    /** Each user's uploaded phone contacts: (name, numbers). */
    val contacts = HashMap<Long, List<Pair<String, List<String>>>>()
}

class ImDialog(val key: String, val uIdA: Long, val uIdB: Long)

class ImMessage(val msgId: Long, val msgIdKey: String, val dialogKey: String, val uId: Long, val msgType: Int,
                val msgBody: String, val time: Long, val reply: ImMessage?) {
    /** Users who deleted or cleared it on their side. */
    val deletedFor = HashSet<Long>()
}

/** fromUid asks toUid to follow (sendTime in epoch seconds); result 0 waiting, 1 agreed, 2 refused. */
class ImLikeReq(val rlrId: Long, val fromUid: Long, val toUid: Long, val sendTime: Long) {
    var result = 0
    var read = false
}
