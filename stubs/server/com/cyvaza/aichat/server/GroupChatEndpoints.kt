package com.cyvaza.aichat.server

/**
 * A group's conversation beyond sending (RelationApi "group/msg/..." and SelfApi): reactions
 * (表态) to messages and the list of reactions a member got, revoking one's own message, featured
 * (精选) messages, the send ban (禁言) of a user, which group/msg/send answers with code 201301, and
 * the punishments (惩罚) an admin publishes into the chat.
 * Groups, members and messages are GroupEndpoints' state ([groups]).
 */
fun StubServer.groupChatEndpoints() {

    // The reactions the operator offers, as the app's AttitudeSetBo reads them (sys/conf too).
    @Suppress("UNCHECKED_CAST")
    (state.systemConf["groupMsgAttitudeList"] as MutableList<Any>).addAll(groupChat.attitudes.values.map { attitudeOf(it, 0, false) })

    fun groupByKey(dialogKey: String?): StubGroup =
        synchronized(groups) { groups.groups.values.firstOrNull { it.dialogKey == dialogKey } }
            ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")

    fun messageOf(g: StubGroup, key: String?): StubGroupMessage =
        g.messages.firstOrNull { it.msgIdKey == key } ?: throw StubError(StubServer.ERR_PARAM, "消息不存在")

    // A user's send ban: status 1 until expireTime (seconds).
    on("self/disable/send/info") { req ->
        val expire = groupChat.sendBans[req.user.uId]?.takeIf { it > System.currentTimeMillis() / 1000 }
        linkedMapOf("status" to if (expire != null) 1 else 0, "expireTime" to (expire ?: 0L))
    }

    // One reaction per member and message; ateId 0 takes it off. Answers every reaction's count.
    on("group/msg/attitude/set") { req ->
        val user = req.user
        val g = groupByKey(req.need("dialogKey"))
        val m = messageOf(g, req.need("msgIdKey"))
        val ateId = req.long("ateId") ?: 0L
        if (user.uId !in g.members) throw StubError(StubServer.ERR_PARAM, "请先加入基地")
        if (ateId != 0L && ateId !in groupChat.attitudes) throw StubError(StubServer.ERR_PARAM, "表态不存在")
        val reactions = groupChat.reactions.getOrPut(m.msgIdKey) { LinkedHashMap() }
        if (ateId == 0L) reactions.remove(user.uId)
        else reactions[user.uId] = StubReaction(user.uId, ateId, System.currentTimeMillis() / 1000)
        linkedMapOf("attitudeSetList" to groupChat.attitudes.values.map { a ->
            attitudeOf(a, reactions.values.count { it.ateId == a.ateId }, reactions[user.uId]?.ateId == a.ateId)
        })
    }

    // The reactions others gave to the user's messages in a group, the newest first.
    on("group/msg/attitude/list") { req ->
        val user = req.user
        val g = synchronized(groups) { groups.groups[req.long("gId")] } ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")
        val got = g.messages.filter { it.uId == user.uId }.flatMap { m ->
            groupChat.reactions[m.msgIdKey]?.values?.filter { it.uId != user.uId }?.map { m to it } ?: emptyList()
        }.sortedByDescending { it.second.time }
        linkedMapOf("next" to null, "totalSize" to got.size, "list" to got.map { (m, r) ->
            val a = groupChat.attitudes.getValue(r.ateId)
            linkedMapOf("ateId" to a.ateId, "attitudeInfo" to attitudeOf(a, 1, false),
                "attitudeText" to (state.users[r.uId]?.nickName ?: "") + a.listText, "aterSetTime" to r.time,
                "isRead" to if (r.read) 1 else 0, "msgInfo" to messageMap(g, m), "iconUrl" to a.iconSelectUrl,
                "iconColor" to a.colorSelect)
        })
    }

    on("group/msg/attitude/read") { req ->
        val user = req.user
        val g = synchronized(groups) { groups.groups[req.long("gId")] } ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")
        g.messages.filter { it.uId == user.uId }.forEach { m ->
            groupChat.reactions[m.msgIdKey]?.values?.forEach { it.read = true }
        }
        null
    }

    // The sender takes back a message within groupRevokeMsgTime seconds: it stays in its place as
    // a revoked message (type 8) whose body names the message.
    on("group/msg/revoke") { req ->
        val user = req.user
        val g = groupByKey(req.need("dialogKey"))
        val m = messageOf(g, req.need("msgIdKey"))
        if (m.uId != user.uId) throw StubError(StubServer.ERR_PARAM, "只能撤回自己的消息")
        val limit = (state.systemConf["groupRevokeMsgTime"] as Number).toLong() * 1000
        if (System.currentTimeMillis() - m.time > limit) throw StubError(StubServer.ERR_PARAM, "消息已超过可撤回时间")
        val revoked = StubGroupMessage(m.msgId, m.msgIdKey, m.uId, 8,
            gson.toJson(linkedMapOf("msgIdKey" to m.msgIdKey, "msgId" to m.msgId.toString())), m.time, null)
        g.messages[g.messages.indexOf(m)] = revoked
        linkedMapOf("msgData" to messageMap(g, revoked))
    }

    // The owner marks a message featured (type 1) or takes the mark off (any other type).
    on("group/msg/featured") { req ->
        val user = req.user
        val g = groupByKey(req.need("dialogKey"))
        val m = messageOf(g, req.need("msgIdKey"))
        if (user.uId != g.uId) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val list = groupChat.featured.getOrPut(g.gId) { mutableListOf() }
        list.removeAll { it.msgIdKey == m.msgIdKey }
        if (req.int("type") == 1) list += StubFeatured(groupChat.nextFeaturedId++, m.msgIdKey)
        null
    }

    // The group's featured messages, the last featured first.
    on("group/msg/featured/prev/list") { req ->
        req.user
        val g = groupByKey(req.need("dialogKey"))
        val list = groupChat.featured[g.gId].orEmpty().reversed().mapNotNull { f ->
            g.messages.firstOrNull { it.msgIdKey == f.msgIdKey }?.let { messageMap(g, it) + ("isFeatured" to 1) }
        }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }

    // The user has seen the featured messages up to gfmrId.
    on("group/msg/featured/read") { req ->
        val user = req.user
        groupChat.featuredRead[user.uId to (req.long("gId") ?: 0L)] = req.long("gfmrId") ?: 0L
        null
    }

    // The punishments (惩罚) an admin can publish, as the app's GroupPunishDataBo reads them.
    on("group/punish/list") { req ->
        req.user
        val list = groupChat.punishments.map { linkedMapOf("text" to it) }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }
}

/** group/msg/send refuses a user under a send ban with 201301, as the app's sender expects. */
fun StubServer.checkCanSend(uId: Long) {
    val expire = groupChat.sendBans[uId] ?: return
    if (expire > System.currentTimeMillis() / 1000) throw StubError(GroupChatState.ERR_DISABLE_SEND, "你已被禁言")
}

/** The operator lifts a user's send ban; an online user hears it on the socket (type 11). */
fun StubServer.liftSendBan(uId: Long) {
    groupChat.sendBans.remove(uId)
    pushToUser(uId, 0L, 11, linkedMapOf("uId" to uId, "status" to 0, "expireTime" to 0L))
}

/** As the app's IMMessageBo reads a group message. */
private fun StubServer.messageMap(g: StubGroup, m: StubGroupMessage): Map<String, Any?> = linkedMapOf(
    "sender" to linkedMapOf("uId" to m.uId, "mruId" to (state.users[m.uId]?.mars?.mruId ?: 0L), "isMars" to 0),
    "dialogKey" to g.dialogKey, "msgId" to m.msgId, "time" to m.time, "msgIdKey" to m.msgIdKey,
    "msgType" to m.msgType, "msgBody" to m.msgBody, "sendStatus" to 0, "readStatus" to true, "ixmType" to 0,
    "isFeatured" to 0, "msgIdKeyReply" to m.msgIdKeyReply, "uIdOpt" to if (m.msgType == 8) m.uId else 0L,
)

private fun attitudeOf(a: StubAttitude, num: Int, selected: Boolean): Map<String, Any?> = linkedMapOf(
    "ateId" to a.ateId, "name" to a.name, "iconNormalUrl" to a.iconNormalUrl, "colorNormal" to a.colorNormal,
    "iconSelectUrl" to a.iconSelectUrl, "colorSelect" to a.colorSelect, "iconShowUrl" to a.iconSelectUrl,
    "selectNum" to num, "isSelected" to if (selected) 1 else 0, "svgaSelectUrl" to "", "listText" to a.listText,
    "shock" to 0,
)

private val groupChatStates = HashMap<StubServer, GroupChatState>()

val StubServer.groupChat: GroupChatState get() = synchronized(groupChatStates) { groupChatStates.getOrPut(this) { GroupChatState() } }

class GroupChatState {
    /** The reactions on offer, by ateId. */
    val attitudes: Map<Long, StubAttitude> = linkedMapOf(
        1L to StubAttitude(1L, "赞", "赞了你的消息", "upload/attitude_1.png", "upload/attitude_1_on.png", "999999", "FF3366"),
        2L to StubAttitude(2L, "比心", "给你比了心", "upload/attitude_2.png", "upload/attitude_2_on.png", "999999", "FF9900"),
    )

    /** Reactions by message key, then by the reacting user. */
    val reactions = HashMap<String, LinkedHashMap<Long, StubReaction>>()

    /** Featured messages by gId, in the order they were featured. */
    val featured = HashMap<Long, MutableList<StubFeatured>>()
    var nextFeaturedId = 1L

    /** The last featured record a user has seen, by (uId, gId). */
    val featuredRead = HashMap<Pair<Long, Long>, Long>()

    /** The punishments the operator offers. */
    val punishments = mutableListOf("唱一首最近循环的歌", "说出你最尴尬的一件事")

    /** Users who may not send, by uId -> the ban's end (seconds). */
    val sendBans = HashMap<Long, Long>()

    companion object {
        const val ERR_DISABLE_SEND = 201301
    }
}

class StubAttitude(val ateId: Long, val name: String, val listText: String, val iconNormalUrl: String,
                   val iconSelectUrl: String, val colorNormal: String, val colorSelect: String)

class StubFeatured(val gfmrId: Long, val msgIdKey: String)

class StubReaction(val uId: Long, val ateId: Long, val time: Long) {
    var read = false
}
