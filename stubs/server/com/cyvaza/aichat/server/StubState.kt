package com.cyvaza.aichat.server

import java.util.UUID

/**
 * The stand-in backend's memory: accounts, tokens, sent verification codes, Mars characters and
 * the operator-side configuration (system conf, splash ads). Handlers read and write it under the
 * server's lock.
 */
class StubState {

    private var nextUid = 10001L
    private var nextMruId = 20001L

    val users = LinkedHashMap<Long, StubUser>()
    private val tokens = HashMap<String, Long>()

    /** Codes sent and not yet used, by "purpose:mobile". */
    private val codes = HashMap<String, String>()

    /** Operator configuration answered by sys/conf, field names as the app's SystemConf. */
    val systemConf: MutableMap<String, Any?> = linkedMapOf(
        "urlPrivacy" to "", "urlRegAgreement" to "", "appPrivacyVersion" to 1,
        "captchaReg" to 0, "captchaSignIn" to 0, "heartbeatTime" to 60, "imLevelRsyncTime" to 60,
        "imRecvTime" to 10, "marsGenderList" to mutableListOf<Any>(), "marsAgeLabelList" to mutableListOf<Any>(),
        "groupRevokeMsgTime" to 120L, "groupMsgAttitudeList" to mutableListOf<Any>(),
    )

    /** Sensitive words the operator set, answered by sys/sensitive/word/list (SensitiveWordEntity). */
    val sensitiveWords = mutableListOf<String>()

    /** Splash ads as an operator published them (SplashAdContentBo fields); status 1 shows them. */
    val splashAds = mutableListOf<MutableMap<String, Any?>>()
    var splashAdStatus = 0
    var splashAdVersion = 0L
    var splashAdShowType = 1
    var splashHotSplitTime = 300

    /** App packages an operator published (AppVersionBo fields: versionNum, versionString, apkName, url, desc, isForcedUpgrade). */
    val appReleases = mutableListOf<MutableMap<String, Any?>>()

    /** PK banners of the group home page as an operator published them (AdPkSetBo fields). */
    val adPkSets = mutableListOf<MutableMap<String, Any?>>()

    /** Third-party accounts (WeChat / QQ), by "type:openid" -> uId. */
    val thirdAccounts = HashMap<String, Long>()

    /** One-click login tokens the operator's auth service issued, token -> mobile; each is used once. */
    private val operatorTokens = HashMap<String, String>()

    /** Interest tags the operator offers (tagId -> name), and how many a user picks. */
    val tags: MutableMap<Long, String> = linkedMapOf(
        1L to "游戏", 2L to "音乐", 3L to "电影", 4L to "动漫", 5L to "旅行", 6L to "美食",
    )
    var tagMinSize = 1
    var tagMaxSize = 5

    /** Operator-managed ("Unicom") account groups: groupName -> uIds of the accounts in it. */
    val unicomGroups = HashMap<String, MutableList<Long>>()

    fun userByToken(token: String?): StubUser? = token?.let { tokens[it] }?.let { users[it] }

    fun userByMobile(mobile: String): StubUser? = users.values.firstOrNull { it.mobile == mobile }

    fun createUser(mobile: String): StubUser {
        val user = StubUser(nextUid++, mobile)
        users[user.uId] = user
        return user
    }

    /** A new session token for the user; earlier tokens of the user stay valid until sign-out. */
    fun issueToken(user: StubUser): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.uId
        return token
    }

    fun dropToken(token: String?) {
        token?.let { tokens.remove(it) }
    }

    /**
     * Sends a code: the stand-in has no SMS gateway, it issues the code the app's debug builds
     * prefill and keeps it until it is used.
     */
    fun sendCode(purpose: String, mobile: String): String {
        val code = (100000..999999).random().toString()
        codes["$purpose:$mobile"] = code
        return code
    }

    /** The code last sent for purpose and mobile, as the phone would show it. */
    fun sentCode(purpose: String, mobile: String): String? = codes["$purpose:$mobile"]

    /** Uses up the code sent for purpose and mobile; throws if none was sent or it differs. */
    fun useCode(purpose: String, mobile: String, code: String?) {
        val sent = codes["$purpose:$mobile"]
        if (sent == null || sent != code) {
            throw StubError(StubServer.ERR_VERIFY_CODE, "验证码错误")
        }
        codes.remove("$purpose:$mobile")
    }

    /** The operator's one-click auth: a login token standing for the device's mobile. */
    fun issueOperatorToken(mobile: String): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        operatorTokens[token] = mobile
        return token
    }

    /** The mobile a login token stands for; throws if the operator never issued it or it was used. */
    fun useOperatorToken(token: String): String {
        return operatorTokens.remove(token) ?: throw StubError(StubServer.ERR_PARAM, "一键登录失败，请使用其他方式登录")
    }

    fun createMars(user: StubUser): StubMars {
        val mars = StubMars(nextMruId++)
        user.mars = mars
        return mars
    }
}

class StubUser(val uId: Long, var mobile: String) {
    val idNum: String = (uId + 1000000L).toString()
    var nickName = ""
    var gender = 0
    var birthDayString: String? = null
    var avatar = ""
    /** As the app sent it (already encoded by the app). */
    var password: String? = null
    var signInCount = 0
    var mars: StubMars? = null
    /** Interest tags the user picked. */
    val tagIds = LinkedHashSet<Long>()
    /** The last device report (registerPush params) and the real-name check the user passed. */
    var device: Map<String, Any?> = emptyMap()
    var authId = 0L
    var realName = ""
    var idCard = ""
    /** Seconds online, summed from heartbeats. */
    var onlineTime = 0L

    /** Per-user settings answered by self/conf, field names as the app's SelfConf. */
    val conf: MutableMap<String, Any?> = linkedMapOf(
        "isUnicom" to 0, "imChatEffectList" to mutableListOf<Any>(), "uIdSystem" to 0L,
        "isSelectTag" to 0, "dialogKeySystem" to "", "emoticonList" to mutableListOf<Any>(),
    )

    /** As the app's UserInfoBo reads it. */
    fun info(): Map<String, Any?> = linkedMapOf(
        "uId" to uId, "idNum" to idNum, "nickName" to nickName, "signature" to "",
        "avatar" to avatar, "birthDay" to 0L, "age" to 0, "gender" to gender,
        "isFirstLogin" to if (signInCount <= 1) 1 else 0,
    )

    /** As the app's MarsInfoBo reads it; null while the user has no Mars. */
    fun marsInfo(): Map<String, Any?>? {
        val m = mars ?: return null
        return linkedMapOf(
            "mruId" to m.mruId, "uId" to uId, "idNum" to idNum, "nickName" to nickName,
            "gender" to gender, "birthDayString" to birthDayString, "avatar" to avatar,
            "bgImage" to m.bgImage, "ageLabel" to null, "areaText" to m.areaText,
            "greetText" to m.greetText, "likeNum" to m.likeNum, "likeBeNum" to m.likeBeNum,
            "contentNum" to 0L, "type" to 0, "firstTime" to 0L, "isAll" to 1, "level" to m.level(),
        )
    }
}

class StubMars(val mruId: Long) {
    var bgImage: String? = null
    var areaText: String? = null
    var greetText: String? = null
    var likeNum = 0L
    var likeBeNum = 0L
    /** Level and experience, as the app's MarsInfoLevelBo reads them. */
    var levelNum = 1
    var expNum = 0

    fun level(): Map<String, Any?> =
        linkedMapOf("num" to levelNum, "name" to "Lv$levelNum", "levelNextNum" to levelNum * 100, "expNum" to expNum)
}
