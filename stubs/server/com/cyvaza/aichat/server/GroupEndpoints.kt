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
 * Sharing a group hands out share tokens; one-key expansion invites users (socket 122), who answer.
 * A member's unread count runs from the last message it fetched. The owner sets the
 * avatar, the chat background (uploaded or one the operator offers) and tags, and keeps a blacklist;
 * a user who signs up for an activity greets its group with one of the operator's greetings.
 * Uploads (self/upload/conf): the config points the COS stand-in (stubs/java com.tencent.cos) at a
 * second local server that stores what is posted under its path.
 */
fun StubServer.groupEndpoints() {

    fun groupOf(gId: Long?): StubGroup = stubGroupOf(gId)

    fun groupByKey(dialogKey: String?): StubGroup =
        synchronized(groups) { groups.groups.values.firstOrNull { it.dialogKey == dialogKey } }
            ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")

    fun <T> page(req: StubRequest, items: List<T>, map: (T) -> Any?): Map<String, Any?> {
        val from = req.str("next")?.toIntOrNull() ?: 0
        val to = minOf(items.size, from + GROUP_PAGE_SIZE)
        return linkedMapOf("next" to if (to < items.size) to.toString() else null,
            "list" to items.subList(minOf(from, to), to).map(map), "totalSize" to items.size, "total" to items.size)
    }

    /** As the app's GroupChatInfoBo reads it; with [viewer], the viewer's own push/subscribe settings. */
    fun infoOf(g: StubGroup, viewer: Long? = null): Map<String, Any?> = groupInfoMap(g, viewer)

    fun roleOf(g: StubGroup, uId: Long): Int = groupRoleOf(g, uId)

    /** As the app's GroupMemberInfoBo reads it. */
    fun memberOf(g: StubGroup, uId: Long): Map<String, Any?> = linkedMapOf(
        "uId" to uId, "gId" to g.gId, "role" to roleOf(g, uId), "nameMark" to g.nameMarks[uId], "isInTime" to 1,
        "marsInfo" to state.users[uId]?.marsInfo(), "memberStatus" to linkedMapOf("sendSet" to if (uId in g.muted) 1 else 0),
        "inputStatus" to null,
        "onlineStatus" to if (isSocketOpen(uId)) 1 else 0, "lastSendTime" to 0L,
    )

    /** As the app's IMMessageBo reads it. */
    fun messageOf(g: StubGroup, m: StubGroupMessage): Map<String, Any?> = linkedMapOf(
        "sender" to linkedMapOf("uId" to m.uId, "mruId" to (state.users[m.uId]?.mars?.mruId ?: 0L), "isMars" to 0),
        "dialogKey" to g.dialogKey, "msgId" to m.msgId, "time" to m.time, "msgIdKey" to m.msgIdKey,
        "msgType" to m.msgType, "msgBody" to m.msgBody, "sendStatus" to 0, "readStatus" to true, "ixmType" to 0,
        "isFeatured" to 0, "msgIdKeyReply" to m.msgIdKeyReply,
    )

    /** A member's messages from others after the last one the member read; 0 for a user not in the group. */
    fun unreadOf(g: StubGroup, uId: Long): Int =
        if (uId !in g.members) 0 else g.messages.count { it.uId != uId && it.msgId > (g.readUpTo[uId] ?: 0L) }

    /**
     * As the app's GroupChatListItemBo reads it: the row shows userNum + memberNum people, userNum being the
     * watchers who are not members, whom the stand-in does not keep (as audienceUserNum); msgLastListData the
     * latest messages, oldest first.
     */
    fun listItemOf(g: StubGroup, uId: Long): Map<String, Any?> = linkedMapOf(
        "groupChatInfo" to infoOf(g), "userNum" to 0, "isInLiked" to 0, "unreadNum" to unreadOf(g, uId),
        "atSet" to 0, "giftSet" to 0, "msgLastData" to g.messages.lastOrNull()?.let { messageOf(g, it) },
        "msgLastListData" to g.messages.takeLast(LAST_MSG_NUM).map { messageOf(g, it) },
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
        page(req, mine) { listItemOf(it, user.uId) } + ("unReadSize" to mine.sumOf { unreadOf(it, user.uId) })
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
        linkedMapOf("groupChatInfo" to infoOf(groupOf(req.long("gId")), req.user.uId))
    }

    // Entering a group: a group that needs no application takes the user in as a member.
    on("group/join") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        if (g.applyJoinSet == 0) g.members += user.uId
        val room = liveRoomOf(g.gId)
        linkedMapOf(
            "gfmrId" to null, "newMsgHbTime" to 10, "isTipAnnouncement" to 0,
            "isApplyJoin" to if (user.uId !in g.members && user.uId in g.applies) 1 else 0,
            "sendNumCan" to 0L, "groupChatInfo" to infoOf(g), "memberInfo" to memberOf(g, user.uId),
            "roomInfo" to room?.let { r ->
                linkedMapOf<String, Any?>("gmrrId" to r.gmrrId, "gId" to r.gId, "uId" to r.uId, "code" to r.code,
                    "status" to r.status, "uIdManage" to r.uIdManage, "maxNum" to 8, "hbTime" to 30,
                    "joinNum" to r.members.size, "giftNum" to 0, "giftMoney" to 0L, "firstTime" to r.firstTime,
                ).apply { "ABCDEFGH".forEachIndexed { i, s -> put("pos$s", r.seats[i]); put("voice$s", r.voices[i]) } }
            },
            "isApplyUp" to if (room?.applies?.any { it.uId == user.uId } == true) 1 else 0, "channelInfo" to null, "gamesInfo" to null, "circleUnRead" to 0,
        )
    }

    /** [uId] applies to join [g]; the application waits for the owner or a manager. */
    fun applyJoin(g: StubGroup, uId: Long) {
        if (g.applies.add(uId)) {
            synchronized(groups) { groups.applyRecords += StubApply(groups.nextGajId++, g.gId, uId, System.currentTimeMillis() / 1000) }
        }
    }

    on("group/apply/join") { req ->
        applyJoin(groupOf(req.long("gId")), req.user.uId)
        null
    }

    // The greetings an operator offers for joining a group (JoinApplyGroupDialog fills one in).
    on("group/join/greet/list") { req -> req.user; page(req, groups.greets) { linkedMapOf("text" to it) } }

    // Signed up for an activity, the user greets its group: a user not in it joins (or applies, where the group
    // takes applications); a member's greeting goes to the group's chat as a text message.
    on("group/join/apply/greet") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        if (user.uId !in g.members) { if (g.applyJoinSet == 0) g.members += user.uId else applyJoin(g, user.uId) }
        if (user.uId in g.members) {
            addGroupMessage(g, user.uId, 1, gson.toJson(mapOf("text" to req.str("greetText").orEmpty())))
        }
        null
    }

    on("group/leave") { req -> req.user; null }

    on("group/member/list") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        page(req, g.members.sortedByDescending { roleOf(g, it) }) { linkedMapOf("memberInfo" to memberOf(g, it)) }
    }

    on("group/member/info/batch") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        val uIds = req.params.getAsJsonArray("uIdList")?.map { it.asLong } ?: emptyList()
        linkedMapOf("next" to null, "list" to uIds.filter { it in g.members }.map { memberOf(g, it) }, "totalSize" to uIds.size)
    }

    // Members whose name (or the name they carry in the group) holds searchText.
    on("group/member/search/list") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        val text = req.need("searchText")
        val found = g.members.filter { uId -> listOfNotNull(state.users[uId]?.nickName, g.nameMarks[uId]).any { text in it } }
        page(req, found) { linkedMapOf("memberInfo" to memberOf(g, it)) }
    }

    on("group/msg/send") { req ->
        val user = req.user
        val g = groupByKey(req.need("dialogKey"))
        if (user.uId !in g.members) throw StubError(StubServer.ERR_PARAM, "请先加入基地")
        checkCanSend(user.uId)
        val m = addGroupMessage(g, user.uId, req.int("msgType") ?: 1, req.str("msgBody") ?: "", req.str("msgIdKeyReply"))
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
        val user = req.user
        val g = groupByKey(req.need("dialogKey"))
        val keys = req.params.getAsJsonArray("msgIdKeyList")?.map { it.asString }?.toSet() ?: emptySet()
        val found = g.messages.filter { it.msgIdKey in keys }
        // The member has read what it fetched.
        found.maxOfOrNull { it.msgId }?.let { id -> g.readUpTo.merge(user.uId, id, ::maxOf) }
        val list = found.map { messageOf(g, it) }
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
        val last = synchronized(groups) { groups.applyRecords.lastOrNull { it.review == 0 && groups.groups[it.gId]?.uId == user.uId } }
        linkedMapOf("applyJoinNum" to n, "applyLastTime" to (last?.time ?: 0L) * 1000,
            "applyText" to last?.let { "${state.users[it.uId]?.nickName}申请加入「${groups.groups[it.gId]?.name}」" }.orEmpty())
    }

    // Applications to the groups the user runs (owner or manager): waiting ones, and handled ones.
    fun appliesFor(uId: Long, handled: Boolean): List<StubApply> = synchronized(groups) {
        groups.applyRecords.filter { a -> groups.groups[a.gId]?.let { roleOf(it, uId) >= 2 } == true && (a.review != 0) == handled }.reversed()
    }

    fun applyOf(a: StubApply): Map<String, Any?> = linkedMapOf(
        "gajId" to a.gajId, "groupChatInfo" to groups.groups[a.gId]?.let { infoOf(it) },
        "marsInfo" to state.users[a.uId]?.marsInfo(), "applyTime" to a.time, "review" to a.review, "isExpired" to 0,
    )

    on("group/apply/join/all/wait/list") { req -> page(req, appliesFor(req.user.uId, false)) { applyOf(it) } }

    on("group/apply/join/all/handle/list") { req -> page(req, appliesFor(req.user.uId, true)) { applyOf(it) } }

    // One group's waiting applications, for its owner or managers (the chat's 发言申请 tab).
    on("group/apply/join/list") { req ->
        val g = groupOf(req.long("gId"))
        page(req, appliesFor(req.user.uId, false).filter { it.gId == g.gId }) { applyOf(it) }
    }

    // result 1 agrees (the user becomes a member), 2 ignores.
    on("group/apply/join/handle") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        if (roleOf(g, user.uId) < 2) throw StubError(StubServer.ERR_PARAM, "没有权限")
        val a = synchronized(groups) { groups.applyRecords.firstOrNull { it.gajId == req.long("gajId") && it.gId == g.gId } }
            ?: throw StubError(StubServer.ERR_PARAM, "申请不存在")
        val result = req.int("result") ?: 0
        if (result != 1 && result != 2) throw StubError(StubServer.ERR_PARAM, "result")
        a.review = result
        g.applies -= a.uId
        if (result == 1) g.members += a.uId
        null
    }

    fun needRole(g: StubGroup, uId: Long, role: Int) {
        if (roleOf(g, uId) < role) throw StubError(StubServer.ERR_PARAM, "没有权限")
    }

    // One-key expansion (OneKeyExpansionMemberLayout): users neither in the group nor invited yet are
    // recommended; a send invites them and starts the cooldown (times, seconds left).
    fun expandOf(g: StubGroup): Map<String, Any?> {
        val times = maxOf(0L, EXPAND_COOLDOWN_S - (System.currentTimeMillis() - g.expandLastTime) / 1000).toInt()
        val users = synchronized(state) { state.users.values.toList() }
            .filter { it.mars != null && it.uId !in g.members && it.uId !in g.expandInvites }.reversed().take(GROUP_PAGE_SIZE)
        return linkedMapOf("times" to times, "num" to g.expandCount, "numUser" to g.expandInvites.size,
            "list" to if (times > 0) emptyList() else users.map { linkedMapOf("marsInfo" to it.marsInfo(), "isOnline" to if (isSocketOpen(it.uId)) 1 else 0,
                "isActive" to 0, "isNewReg" to 0, "isSimilar" to 0, "isOftenActive" to 0) })
    }

    on("group/expand/rmd") { req ->
        val g = groupOf(req.long("gId"))
        needRole(g, req.user.uId, 3)
        expandOf(g)
    }

    on("group/expand/send") { req ->
        val g = groupOf(req.long("gId"))
        needRole(g, req.user.uId, 3)
        val uIds = req.params.getAsJsonArray("uIdList")?.map { it.asLong } ?: emptyList()
        if (uIds.isEmpty()) throw StubError(StubServer.ERR_PARAM, "uIdList")
        g.expandInvites += uIds
        g.expandCount++
        g.expandLastTime = System.currentTimeMillis()
        uIds.forEach { uId ->
            val invite = synchronized(groups) { StubExpandInvite(groups.nextGirdId++, g.gId, req.user.uId, uId, g.expandLastTime) }
            synchronized(groups) { groups.expandRecords += invite }
            pushToUser(uId, req.user.uId, 122, linkedMapOf("gId" to g.gId, "giotId" to invite.girdId, "uId" to uId))
        }
        expandOf(g)
    }

    // The invited user's side: an invitation (GroupExpUserInviteBo) and the answer to it (1 join, 2 ignore).
    fun inviteOf(req: StubRequest, id: Long?): StubExpandInvite =
        synchronized(groups) { groups.expandRecords.firstOrNull { it.girdId == id && it.uId == req.user.uId } }
            ?: throw StubError(StubServer.ERR_PARAM, "邀请不存在")

    fun inviteInfoOf(invite: StubExpandInvite): Map<String, Any?> =
        linkedMapOf("girdId" to invite.girdId, "marsInfo" to state.users[invite.uIdInvite]?.marsInfo(),
            "groupChatInfo" to infoOf(groupOf(invite.gId)), "nameMark" to null, "result" to invite.result, "firstTime" to invite.time / 1000)

    on("group/expand/info") { req -> inviteInfoOf(inviteOf(req, req.long("giotId"))) }

    // The user's invitations, newest first (GroupExpUserInviteActivity, the 我的基地 header).
    on("group/expand/list") { req ->
        page(req, synchronized(groups) { groups.expandRecords.filter { it.uId == req.user.uId } }.reversed()) { inviteInfoOf(it) }
    }

    // 一键忽略: every unanswered invitation of the user (girdId names one of them) becomes ignored.
    on("group/expand/reject/all") { req ->
        inviteOf(req, req.long("girdId"))
        synchronized(groups) { groups.expandRecords.filter { it.uId == req.user.uId && it.result == 0 } }.forEach { it.result = 2 }
        null
    }

    on("group/expand/handle") { req ->
        val invite = inviteOf(req, req.long("girdId"))
        val result = req.int("result")?.takeIf { it == 1 || it == 2 } ?: throw StubError(StubServer.ERR_PARAM, "result")
        if (result == 1) groupOf(invite.gId).members += invite.uId
        invite.result = result
        null
    }

    // Sharing a group (GroupInviteFriendsDialog): what each platform shares; every platform carries a new share
    // token of the group and the sharer, which share/token/search answers when a friend's app finds it.
    // CircleShareDialog asks with a post's id (ctrId) that is no group's: each platform then shares the post.
    on("group/share/platform/info") { req ->
        val user = req.user
        val post = req.long("gId")?.takeIf { id -> synchronized(groups) { id !in groups.groups } }?.let { id -> zone.posts.firstOrNull { it.ctrId == id } }
        if (post != null) {
            val author = state.users[post.uId]
            return@on listOf("more", "qq", "weiBo", "weChat", "weChatCircle", "app").associateWith { platform ->
                linkedMapOf("shareData" to linkedMapOf("shareKey" to "circle${post.ctrId}", "sharePlatform" to platform),
                    "title" to "${author?.nickName}的动态", "text" to post.text, "url" to "${baseUrl}share/circle/${post.ctrId}",
                    "image" to (post.media.firstOrNull()?.get("urlShow") ?: ""), "expireTime" to 0L,
                    "data" to linkedMapOf("idNum" to author?.idNum, "desc" to post.text))
            }
        }
        val g = groupOf(req.long("gId"))
        val token = shareGroupToken(user, g.gId)
        val info = { platform: String ->
            linkedMapOf("shareData" to linkedMapOf("shareKey" to token, "sharePlatform" to platform),
                "title" to "${user.nickName}邀请你加入${g.name}", "text" to "快来加入基地「${g.name}」火星口令#$token#",
                "url" to "${baseUrl}share/group/$token", "image" to g.avatar, "expireTime" to 0L,
                "data" to linkedMapOf("groupChatInfo" to infoOf(g), "memberInfoList" to emptyList<Any>(), "audienceUserNum" to 0L))
        }
        linkedMapOf("more" to info("more"), "qq" to info("qq"), "weiBo" to info("weiBo"), "weChat" to info("weChat"),
            "weChatCircle" to info("weChatCircle"), "app" to info("app"))
    }

    fun memberIn(g: StubGroup, req: StubRequest): Long {
        val m = req.long("uIdMember") ?: throw StubError(StubServer.ERR_PARAM, "uIdMember missing")
        if (m !in g.members) throw StubError(StubServer.ERR_PARAM, "不是基地成员")
        return m
    }

    // Settings of the group (owner) and of the user in it.
    on("group/set/push") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        g.pushSets[user.uId] = req.int("pushType") ?: 1
        null
    }

    on("group/set/subscribe") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        val sub = req.int("subType") ?: 0
        if (sub == 1) g.subscribers += user.uId else g.subscribers -= user.uId
        linkedMapOf("groupChatSet" to groupSetMap(g, user.uId))
    }

    // A group setting that members of at least [role] may change.
    fun setting(path: String, role: Int, apply: (StubGroup, StubRequest) -> Unit) = on(path) { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        needRole(g, user.uId, role)
        apply(g, req)
        null
    }
    setting("group/set/join", 3) { g, req -> g.applyJoinSet = req.int("isAutoJoin") ?: 0 }
    setting("group/set/give/gift", 3) { g, req -> g.giveGiftSet = req.int("isGiveGift") ?: 0 }
    setting("group/set/name", 3) { g, req -> g.name = req.need("groupName") }
    setting("group/set/announcement", 2) { g, req -> g.announcement = req.str("announcement") ?: "" }
    setting("group/set/avatar", 3) { g, req -> g.avatar = req.need("avatarKey") }
    setting("group/set/bgimage", 3) { g, req -> g.bgImage = req.need("bgImageKey"); g.bgId = null }
    setting("group/bg/set", 3) { g, req ->
        val bg = groups.backgrounds.firstOrNull { it["gbgrId"] == req.long("gbgrId") } ?: throw StubError(StubServer.ERR_PARAM, "背景不存在")
        g.bgImage = bg["url"] as String
        g.bgId = req.long("gbgrId")
    }

    // The chat backgrounds an operator offers, the group's own marked.
    on("group/bg/list") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        page(req, groups.backgrounds) { it + ("isSelected" to if (it["gbgrId"] == g.bgId) 1 else 0) }
    }

    // Tags: the operator's interest tags to pick from (UserTagBo, the user's own picks selected), tag names
    // holding tagName among those and the groups' tags, and the owner saving the group's tags.
    on("group/tag/list") { req ->
        val user = req.user
        page(req, state.tags.entries.toList()) { (id, name) ->
            linkedMapOf("tagId" to id, "tagName" to name, "isSelected" to if (id in user.tagIds) 1 else 0)
        }
    }

    on("group/tag/search") { req ->
        req.user
        val text = req.str("tagName").orEmpty()
        val names = (state.tags.values + synchronized(groups) { groups.groups.values.flatMap { it.tags } }).distinct()
        page(req, names.filter { text in it }) { it }
    }

    on("group/tag/save") { req ->
        val g = groupOf(req.long("gId"))
        needRole(g, req.user.uId, 3)
        g.tags.clear()
        g.tags += req.params.getAsJsonArray("tagNameList")?.map { it.asString }.orEmpty()
        page(req, g.tags) { it }
    }

    on("group/set/name/mark") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        if (user.uId !in g.members) throw StubError(StubServer.ERR_PARAM, "不是基地成员")
        g.nameMarks[user.uId] = req.str("nameMark") ?: ""
        null
    }

    // A member leaves; the owner must hand the group over first.
    on("group/quit") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        if (user.uId == g.uId) throw StubError(StubServer.ERR_PARAM, "请先转让基地")
        g.members -= user.uId
        g.managers -= user.uId
        null
    }

    on("group/disband") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        needRole(g, user.uId, 3)
        synchronized(groups) { groups.groups.remove(g.gId) }
        null
    }

    // Roles: type 1 makes a member a manager, 0 takes it back (owner only).
    on("group/set/manage") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        needRole(g, user.uId, 3)
        val m = memberIn(g, req)
        if (req.int("type") == 1) g.managers += m else g.managers -= m
        null
    }

    // Muting: type 1 stops the member sending, 0 lets them send again.
    on("group/set/send") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        val m = memberIn(g, req)
        if (roleOf(g, user.uId) <= roleOf(g, m)) throw StubError(StubServer.ERR_PARAM, "没有权限")
        if (req.int("type") == 1) g.muted += m else g.muted -= m
        null
    }

    on("group/kick") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        val m = memberIn(g, req)
        if (roleOf(g, user.uId) <= roleOf(g, m)) throw StubError(StubServer.ERR_PARAM, "没有权限")
        g.members -= m
        g.managers -= m
        null
    }

    on("group/black/add") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        val m = memberIn(g, req)
        if (roleOf(g, user.uId) <= roleOf(g, m)) throw StubError(StubServer.ERR_PARAM, "没有权限")
        g.members -= m
        g.managers -= m
        g.blacks += m
        null
    }

    // The group's blacklist (managers and the owner), and taking a user off it.
    on("group/black/list") { req ->
        val g = groupOf(req.long("gId"))
        needRole(g, req.user.uId, 2)
        page(req, g.blacks.toList()) { linkedMapOf("marsInfo" to state.users[it]?.marsInfo()) }
    }

    on("group/black/del") { req ->
        val g = groupOf(req.long("gId"))
        needRole(g, req.user.uId, 2)
        if (!g.blacks.remove(req.long("uIdMember"))) throw StubError(StubServer.ERR_PARAM, "不在黑名单中")
        null
    }

    on("group/set/transfer") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        needRole(g, user.uId, 3)
        val m = memberIn(g, req)
        g.managers -= m
        g.uId = m
        null
    }

    // Certification: the owner's application, reviewed later (review 0 waiting).
    on("group/verify/info") { req ->
        req.user
        val g = groupOf(req.long("gId"))
        linkedMapOf("verifyInfo" to g.verify?.let { v ->
            linkedMapOf("gName" to g.name, "gAvatar" to g.avatar, "applyPhone" to v.phone, "applyDesc" to v.desc,
                "applyImgList" to v.images.map { linkedMapOf("imgUrl" to it, "imgKey" to it) }, "review" to v.review,
                "reviewTime" to 0L, "reviewRemark" to "")
        })
    }

    on("group/verify/submit") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        needRole(g, user.uId, 3)
        val images = req.params.getAsJsonArray("applyImgList")?.map { it.asString } ?: emptyList()
        if (images.isEmpty()) throw StubError(StubServer.ERR_PARAM, "applyImgList missing")
        g.verify = StubVerify(req.need("applyPhone"), req.need("applyDesc"), images)
        null
    }

    // The group's reward campaign as far as the group's state goes: no vouchers until an operator starts one.
    on("act/reward/status") { req ->
        val user = req.user
        val g = groupOf(req.long("gId"))
        linkedMapOf("role" to roleOf(g, user.uId), "isUnRead" to 0, "groupVoucherNum" to 0L, "selfAllVoucherNum" to 0L,
            "groupAllVoucherNum" to 0L, "giveRankUrl" to "", "devoteRankUrl" to "", "startVoucherNum" to 0L, "rdgrId" to 0L,
            "groupStopTime" to 0L, "groupDevoteNum" to 0L, "groupLevel" to 0, "selfGetVoucherNum" to 0L,
            "groupLevelList" to emptyList<Any>(), "groupInfo" to infoOf(g, user.uId))
    }

    // Until a campaign runs nobody has given, devoted or has tasks: the ranks and tasks are empty.
    on("act/reward/rank/give") { req -> req.user; groupOf(req.long("gId")); linkedMapOf("next" to null, "list" to emptyList<Any>(), "totalSize" to 0) }

    on("act/reward/rank/devote") { req -> req.user; groupOf(req.long("gId")); linkedMapOf("selfRank" to null, "list" to emptyList<Any>()) }

    on("act/reward/devote/task") { req -> req.user; groupOf(req.long("gId")); linkedMapOf("next" to null, "list" to emptyList<Any>(), "totalSize" to 0) }

    // The day's matches: the other users who own a Mars, the newest first, with a group each is in.
    fun matchesFor(uId: Long): List<StubUser> =
        state.users.values.filter { it.uId != uId && it.mars != null }.reversed()

    fun groupOfUser(uId: Long): StubGroup? = synchronized(groups) { groups.groups.values.firstOrNull { uId in it.members } }

    on("match/day/user/list") { req ->
        val user = req.user
        page(req, matchesFor(user.uId)) { u ->
            linkedMapOf("marsInfo" to u.marsInfo(), "groupChatInfo" to groupOfUser(u.uId)?.let { infoOf(it) }, "circleInfo" to null, "isRoomUp" to 0)
        }
    }

    on("match/day/cp/list") { req ->
        val user = req.user
        val list = matchesFor(user.uId).take(3).map { u ->
            linkedMapOf("marsInfo" to u.marsInfo(), "groupChatInfo" to groupOfUser(u.uId)?.let { infoOf(it) }, "circleInfoList" to null,
                "isRoomUp" to 0, "isCircleMore" to 0)
        }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }

    // The group with the most members that the user is not in yet.
    on("match/day/group") { req ->
        val user = req.user
        val g = synchronized(groups) { groups.groups.values.filter { user.uId !in it.members && user.uId !in it.blacks }.maxByOrNull { it.members.size } }
            ?: throw StubError(StubServer.ERR_PARAM, "今天没有匹配的基地")
        linkedMapOf("groupChatInfo" to infoOf(g))
    }

    on("group/act/day/info") { req ->
        req.user
        linkedMapOf("next" to null, "list" to emptyList<Any>(), "totalSize" to 0, "unReadSize" to 0, "total" to 0, "curr" to "0")
    }

    // Where uploads go, one for each file in extList (an extension or a file name): the COS stand-in posts
    // the file to the upload server under url.
    on("self/upload/conf") { req ->
        req.user
        val exts = req.params.getAsJsonArray("extList")?.map { it.asString.substringAfterLast('.') }.orEmpty().ifEmpty { listOf("") }
        val base = groups.uploads.url("/").toString().trimEnd('/')
        val list = exts.map { ext ->
            val key = "upload/${synchronized(groups) { groups.nextUpload++ }}.${ext.ifEmpty { "jpg" }}"
            linkedMapOf("url" to "/$key", "fullUrl" to "$base/$key", "key" to key, "bucketName" to "stub", "sign" to "stub",
                "appId" to "stub", "point" to base)
        }
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size)
    }
}

fun StubServer.stubGroupOf(gId: Long?): StubGroup =
    synchronized(groups) { groups.groups[gId] } ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")

/** Roles as the app reads them: 0 not a member, 1 member, 2 manager, 3 owner. */
fun groupRoleOf(g: StubGroup, uId: Long): Int = when {
    uId == g.uId -> 3
    uId in g.managers && uId in g.members -> 2
    uId in g.members -> 1
    else -> 0
}

private fun groupSetMap(g: StubGroup, uId: Long): Map<String, Any?> =
    linkedMapOf("pushSet" to (g.pushSets[uId] ?: 1), "subSet" to if (uId in g.subscribers) 1 else 0)

/** Puts a message of [uId] into [g]'s dialog under the next message id. */
fun StubServer.addGroupMessage(g: StubGroup, uId: Long, msgType: Int, msgBody: String, msgIdKeyReply: String? = null): StubGroupMessage {
    val id = synchronized(groups) { groups.nextMsgId++ }
    return StubGroupMessage(id, "g_$id", uId, msgType, msgBody, System.currentTimeMillis(), msgIdKeyReply).also { g.messages += it }
}

/** A group as the app's GroupChatInfoBo reads it; with [viewer], the viewer's own push/subscribe settings. */
fun StubServer.groupInfoMap(g: StubGroup, viewer: Long? = null): Map<String, Any?> = linkedMapOf(
    "gId" to g.gId, "gIdNum" to g.gIdNum, "uId" to g.uId, "name" to g.name, "avatar" to g.avatar,
    "announcement" to g.announcement, "memberNum" to g.members.size, "msgTotalNum" to g.messages.size.toLong(),
    "bgImage" to g.bgImage, "authStatus" to if (g.verify == null) 0 else 2 - g.verify!!.review, "applyJoinSet" to g.applyJoinSet,
    "giveGiftSet" to g.giveGiftSet, "firstTime" to g.firstTime, "dayNum" to 1L, "dialogKey" to g.dialogKey,
    "audienceUserNum" to 0, "subscribeUserNum" to g.subscribers.size, "groupChatSet" to viewer?.let { groupSetMap(g, it) },
    "tagList" to g.tags, "topSet" to 0,
    "school" to g.school?.let { linkedMapOf("id" to it.first, "name" to it.second) },
)

private val groupStates = HashMap<StubServer, GroupState>()

val StubServer.groups: GroupState get() = synchronized(groupStates) { groupStates.getOrPut(this) { GroupState() } }

private const val GROUP_PAGE_SIZE = 50
private const val HOT_NAV_KEY = "hot"
private const val EXPAND_COOLDOWN_S = 600L
private const val LAST_MSG_NUM = 3

class GroupState {
    var nextGid = 50001L
    var nextMsgId = 1L
    var nextUpload = 1L
    var nextGajId = 1L
    var nextGirdId = 1L
    val groups = LinkedHashMap<Long, StubGroup>()

    /** Applications to join, in the order sent (review 0 waiting, 1 agreed, 2 ignored). */
    val applyRecords = mutableListOf<StubApply>()

    /** One-key expansion invitations, in the order sent. */
    val expandRecords = mutableListOf<StubExpandInvite>()

    /** Greetings an operator offers for joining a group (at most 10 characters each). */
    val greets = mutableListOf("大家好呀", "新人报到，请多关照", "我来参加活动啦")

    /** Chat backgrounds an operator offers (GroupBgBo fields gbgrId, name, icon, url). */
    val backgrounds = mutableListOf<Map<String, Any?>>()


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

class StubGroup(val gId: Long, var uId: Long, var name: String, var avatar: String) {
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
    val managers = LinkedHashSet<Long>()
    /** Members who may not send. */
    val muted = LinkedHashSet<Long>()
    val blacks = LinkedHashSet<Long>()
    val subscribers = LinkedHashSet<Long>()
    /** Each user's push setting for the group (1 on). */
    val pushSets = HashMap<Long, Int>()
    val nameMarks = HashMap<Long, String>()
    /** The chat background: an uploaded image's key or an offered background's url (then its gbgrId). */
    var bgImage: String? = null
    var bgId: Long? = null
    /** Each member's last read message (msgId). */
    val readUpTo = HashMap<Long, Long>()
    /** 1: members may give gifts. */
    var giveGiftSet = 0
    var verify: StubVerify? = null
    /** The school (id, name) of a group the operator certified as a school's; its owner may create activities. */
    var school: Pair<Long, String>? = null
    /** Users invited by one-key expansion, how many sends, and when the last one was. */
    val expandInvites = LinkedHashSet<Long>()
    var expandCount = 0
    var expandLastTime = 0L
}

/** A one-key expansion invitation of [uId] by [uIdInvite]; result 0 unanswered, 1 joined, 2 ignored. */
class StubExpandInvite(val girdId: Long, val gId: Long, val uIdInvite: Long, val uId: Long, val time: Long, var result: Int = 0)

class StubApply(val gajId: Long, val gId: Long, val uId: Long, val time: Long, var review: Int = 0)

/** A certification application; review 0 waiting, 1 passed, 2 refused. */
class StubVerify(val phone: String, val desc: String, val images: List<String>, var review: Int = 0)


class StubGroupMessage(val msgId: Long, val msgIdKey: String, val uId: Long, val msgType: Int, val msgBody: String,
                       val time: Long, val msgIdKeyReply: String?)
