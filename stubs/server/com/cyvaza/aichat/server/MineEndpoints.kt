package com.cyvaza.aichat.server

import java.util.WeakHashMap

/**
 * Mine: feedback (GameApi.submitFeedback), binding and changing the phone with a code sent to the
 * new number, the account close application (AccountApi account/mobile/..., account/logout/...),
 * my profile fields (mars/self/...), labels (LiveApi label/...), reports (report/...) and share reports (share/...).
 */
fun StubServer.mineEndpoints() {
    on("sys/feedback/add") { req ->
        val user = req.user
        val text = req.need("text")
        state.feedbacks.add(StubFeedback(user.uId, text, req.int("category") ?: 0, req.str("contact")))
        null
    }

    on("account/mobile/bind/code") { req ->
        state.sendCode("bind", freeMobile(req))
        null
    }

    on("account/mobile/bind") { req ->
        val user = req.user
        val mobile = freeMobile(req)
        state.useCode("bind", mobile, req.str("verify"))
        user.mobile = mobile
        null
    }

    on("account/mobile/change/code") { req ->
        state.sendCode("change", freeMobile(req))
        null
    }

    on("account/mobile/change") { req ->
        val user = req.user
        val mobile = freeMobile(req)
        state.useCode("change", mobile, req.str("verify"))
        user.mobile = mobile
        null
    }

    // Closing is an application: the account stays usable until expireTime, and may be cancelled till then.
    on("account/logout/apply") { req ->
        val user = req.user
        val now = System.currentTimeMillis()
        state.closeApplications[user.uId] = StubCloseApplication(
            req.params.getAsJsonArray("reason")?.map { it.asString }.orEmpty(), now, now + 7 * 24 * 3600 * 1000L,
        )
        closeStatusOf(user)
    }

    on("account/logout/cancel") { req ->
        state.closeApplications.remove(req.user.uId) ?: throw StubError(StubServer.ERR_PARAM, "没有注销申请")
        null
    }

    on("account/logout/status") { req -> closeStatusOf(req.user) }

    // My profile: the choices the operator offers, and the fields the edit page sends (only those sent change).
    on("mars/self/set/option") { req ->
        req.user
        linkedMapOf(
            "kidney" to kvList("小火星", "大火星"), "matchArea" to kvList("同城", "全国"),
            "matchGender" to kvList("男", "女", "不限"), "loveStatus" to kvList("单身", "恋爱中", "保密"),
            "dailyAim" to state.labels.values.flatten().take(3).map { state.labelOf(it) },
            "gameLove" to state.labels.values.flatten().drop(3).map { state.labelOf(it) },
            "greetTextList" to emptyList<Any>(),
        )
    }

    on("mars/self/set/num") { req -> linkedMapOf("setKidneyNum" to (state.profiles[req.user.uId]?.get("kidneyNum") ?: 0)) }

    on("mars/self/set/kidney") { req ->
        val profile = state.profiles.getOrPut(req.user.uId) { HashMap() }
        profile["kidney"] = req.long("kytId")
        profile["kidneyNum"] = ((profile["kidneyNum"] as Int?) ?: 0) + 1
        null
    }

    on("mars/self/update") { req ->
        val user = req.user
        val mars = user.mars ?: throw StubError(StubServer.ERR_NO_MARS, "还没有火星人")
        req.str("nickName")?.let { user.nickName = it }
        req.str("birthDayString")?.let { user.birthDayString = it }
        req.str("areaText")?.let { mars.areaText = it }
        req.str("greetText")?.let { mars.greetText = it }
        null
    }

    // Labels: the operator's categories, the ones I picked, and new ones proposed for review.
    on("label/system/list") { req ->
        req.user
        pageOf(state.labels.entries.mapIndexed { i, (category, names) ->
            linkedMapOf("lcyId" to i + 1L, "name" to category, "labelList" to names.map { state.labelOf(it) }, "isOpen" to false)
        })
    }

    on("label/self/list") { req ->
        val mine = state.selfLabels[req.user.uId].orEmpty()
        pageOf(state.labels.values.flatten().filter { state.labelIdOf(it) in mine }.map { state.labelOf(it) })
    }

    on("label/self/set") { req ->
        val ids = req.params.getAsJsonArray("lblIds")?.map { it.asLong }.orEmpty()
        val known = state.labels.values.flatten().map { state.labelIdOf(it) }
        if (!known.containsAll(ids)) throw StubError(StubServer.ERR_PARAM, "标签不存在")
        state.selfLabels[req.user.uId] = ids.toSet()
        null
    }

    on("label/apply/create") { req ->
        val user = req.user
        val name = req.need("name").trim().ifEmpty { throw StubError(StubServer.ERR_PARAM, "标签不能为空") }
        state.labelApplications.add(user.uId to name)
        null
    }

    // Sharing my Mars card: what each platform shares (the shareData comes back with the reports), and the reports
    // before sharing and after it (result 1 done, 2 error, 3 cancelled).
    on("share/platform/info") { req ->
        val user = req.user
        val mruId = user.mars?.mruId ?: throw StubError(StubServer.ERR_NO_MARS, "还没有火星人")
        val info = { platform: String ->
            linkedMapOf("shareData" to linkedMapOf("shareKey" to "mars$mruId", "sharePlatform" to platform),
                "title" to "${user.nickName}的火星居民卡", "text" to "一起挖掘宝藏同好和新鲜事吧", "url" to "${baseUrl}share/mars/$mruId",
                "image" to "", "expireTime" to 0L, "data" to linkedMapOf("idNum" to user.idNum))
        }
        linkedMapOf("more" to info("more"), "qq" to info("qq"), "weiBo" to info("weiBo"), "weChat" to info("weChat"),
            "weChatCircle" to info("weChatCircle"), "app" to info("app"))
    }

    on("share/before") { req ->
        state.shares.add(StubShare(req.user.uId, req.need("platform"), req.need("shareKey"), null))
        null
    }

    on("share/after") { req ->
        state.shares.add(StubShare(req.user.uId, req.need("platform"), req.need("shareKey"), req.int("result")))
        null
    }

    // Reports: the types the operator offers and the reports users send.
    on("report/type/list") { req ->
        req.user
        pageOf(state.reportTypes.entries.map { (id, name) -> linkedMapOf("rtId" to id, "name" to name, "endTime" to 0L) })
    }

    on("report/add") { req ->
        val user = req.user
        val rtId = req.long("rtId")?.takeIf { it in state.reportTypes } ?: throw StubError(StubServer.ERR_PARAM, "请选择举报类型")
        state.reports.add(StubReport(user.uId, req.int("type") ?: 0, rtId, req.long("uId"), req.long("ctrId"), req.long("cmtId"),
            req.long("gId"), req.str("text"), req.params.getAsJsonArray("imageList")?.map { it.asString }.orEmpty()))
        null
    }
}

private fun kvList(vararg names: String) = names.mapIndexed { i, name -> linkedMapOf("value" to i + 1L, "name" to name) }

/** Label ids follow the operator's order, from 1. */
private fun StubState.labelIdOf(name: String): Long = labels.values.flatten().indexOf(name) + 1L

private fun StubState.labelOf(name: String) = linkedMapOf("lblId" to labelIdOf(name), "name" to name, "isSelected" to false)

private fun pageOf(list: List<Any?>) =
    linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to null)

/** The request's mobile, refused when another account already holds it. */
private fun StubServer.freeMobile(req: StubRequest): String {
    val mobile = req.need("mobile")
    if (state.userByMobile(mobile) != null) throw StubError(StubServer.ERR_PARAM, "该手机号已被其他账号绑定")
    return mobile
}

private fun StubServer.closeStatusOf(user: StubUser): Map<String, Any?> {
    val application = state.closeApplications[user.uId]
    return linkedMapOf(
        "uId" to user.uId, "status" to if (application != null) 1 else 0,
        "expireTime" to (application?.expireTime ?: 0L), "firstTime" to (application?.firstTime ?: 0L),
    )
}

class StubCloseApplication(val reasons: List<String>, val firstTime: Long, val expireTime: Long)

class StubFeedback(val uId: Long, val text: String, val category: Int, val contact: String?)

private val feedbackLists = WeakHashMap<StubState, MutableList<StubFeedback>>()

/** Feedback users sent, oldest first. */
val StubState.feedbacks: MutableList<StubFeedback>
    get() = synchronized(feedbackLists) { feedbackLists.getOrPut(this) { mutableListOf() } }

private val closeApplicationMaps = WeakHashMap<StubState, HashMap<Long, StubCloseApplication>>()

/** Pending account close applications, by uId. */
val StubState.closeApplications: HashMap<Long, StubCloseApplication>
    get() = synchronized(closeApplicationMaps) { closeApplicationMaps.getOrPut(this) { HashMap() } }

/** A share report: before sharing [result] is null. */
class StubShare(val uId: Long, val platform: String, val shareKey: String, val result: Int?)

class StubReport(val uId: Long, val type: Int, val rtId: Long, val targetUid: Long?, val ctrId: Long?, val cmtId: Long?, val gId: Long?, val content: String?, val imageList: List<String>)

private class MineData {
    /** Label categories the operator offers: category -> label names. */
    val labels: Map<String, List<String>> = linkedMapOf("兴趣" to listOf("摄影", "健身", "读书"), "性格" to listOf("开朗", "安静"))
    val selfLabels = HashMap<Long, Set<Long>>()
    val labelApplications = mutableListOf<Pair<Long, String>>()
    val reportTypes: Map<Long, String> = linkedMapOf(1L to "色情低俗", 2L to "辱骂攻击", 3L to "诈骗")
    val reports = mutableListOf<StubReport>()
    val shares = mutableListOf<StubShare>()
    /** Profile settings beyond the Mars fields (kidney and how often it was set), by uId. */
    val profiles = HashMap<Long, HashMap<String, Any?>>()
}

private val mineData = WeakHashMap<StubState, MineData>()

private val StubState.mine: MineData get() = synchronized(mineData) { mineData.getOrPut(this) { MineData() } }

val StubState.labels: Map<String, List<String>> get() = mine.labels

/** Label ids each user picked, by uId. */
val StubState.selfLabels: HashMap<Long, Set<Long>> get() = mine.selfLabels

/** Labels users proposed (uId to name), waiting for review. */
val StubState.labelApplications: MutableList<Pair<Long, String>> get() = mine.labelApplications

val StubState.reportTypes: Map<Long, String> get() = mine.reportTypes

/** Reports users sent, oldest first. */
val StubState.reports: MutableList<StubReport> get() = mine.reports

val StubState.profiles: HashMap<Long, HashMap<String, Any?>> get() = mine.profiles

/** Share reports users sent, oldest first. */
val StubState.shares: MutableList<StubShare> get() = mine.shares
