/*
 * Connects a web game page to the native group voice room. handleJsCall parses each page call's
 * JSON body into GameCommonJsPostBo and branches on the function name. Subscription calls store a
 * callback name in a field. Query calls answer at once through callJs. Action calls hand work to
 * GroupVoiceLiveManager on the main thread and then confirm with SetModeResultBo. Native code
 * later calls the public on… and consumeJsCall… methods, which push to the stored names, usually
 * only when the value differs from the cached gameInfo, gameStatus, gameMode or contentFrame.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.ChatVisibleStatus
import com.cyvaza.aichat.data.bo.GameAddGameSubjectPostBo
import com.cyvaza.aichat.data.bo.GameCommonJsPostBo
import com.cyvaza.aichat.data.bo.SetModeResultBo
import com.cyvaza.aichat.data.bo.group.GameUserBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GameWebStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.aichat.data.bo.group.GroupGameUserBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Routes calls from the game page through JsBridge. Subscription calls ("on…") store the
 * page's callback name, and the public on… methods later push data to that name. Query calls
 * ("get…") answer that callback directly.
 */
class GroupGameJsInterceptor(private val gameJsToAndroid: JsBridge) : JsBridge.Interceptor {

    /**
     * Function names the page sends as the first argument of handleJsCall; each constant here is
     * matched by one branch of its when.
     */
    companion object {
        const val function_getGameInfo = "getGameInfo"
        const val function_getGameMode = "getGameMode"
        const val function_getGameSubject = "getGameSubject"
        const val function_getLiveSeats = "getLiveSeats"
        const val function_getTokenInfo = "getTokenInfo"
        const val function_getGroupInfo = "getGroupInfo"
        const val function_addGameSubject = "addGameSubject"
        const val function_liveSeatApply = "liveSeatApply"
        const val function_getChatViewVisible = "getChatViewVisible"

        const val function_onChatMessage = "onChatMessage"
        const val function_onContentFrameChange = "onContentFrameChange"
        const val function_onGameInfoChange = "onGameInfoChange"
        const val function_onGameModeChange = "onGameModeChange"
        const val function_onGameStatusChange = "onGameStatusChange"
        const val function_onGameSubjectChange = "onGameSubjectChange"
        const val function_onLiveAudioStatusChange = "onLiveAudioStatusChange"
        const val function_onLiveSeatsChange = "onLiveSeatsChange"

        const val function_getContentFrame = "getContentFrame"
        const val function_setGameMode = "setGameMode"
        const val function_setChatViewVisible = "setChatViewVisible"
    }

    /**
     * Last status pushed to the page, kept so onGameStatusChange can skip repeats by comparing
     * status and version.
     */
    private var gameStatus: GameWebStatusBo? = null
    /**
     * Holds a subject that arrived while no onGameSubjectChange callback was registered;
     * getGameSubject hands it out once and clears it.
     */
    private var gameSubjectCache: GameWebInfoBo? = null

    /**
     * Last game info seen by onGameInfoChange; only its uIdManage and gmgrId are compared to
     * decide whether to push.
     */
    private var gameInfo: GamesInfoBo? = null
    /**
     * Latest window mode from onGameWindowModeChange; getGameMode answers 0 until the first change
     * arrives.
     */
    private var gameMode: Int = 0


    /**
     * Callback names registered by the page, where an empty string means not subscribed. callJs
     * ignores empty names, so pushes made before subscription are dropped. A later subscription
     * overwrites the name, so only the newest callback receives pushes.
     */
    private var gameSubjectCallback: String = ""
    private var gameInfoCallback: String = ""
    private var gameModeCallback: String = ""
    private var liveSeatsCallback: String = ""
    private var liveAudioCallback: String = ""
    private var chatMessageCallback: String = ""
    private var gameStatusCallback: String = ""
    private var addGameSubjectCallback: String = ""
    private var contentFrameCallback: String = ""

    /**
     * Last content frame fetched or pushed; while empty, onContentFrameChange fetches mic states
     * instead of replaying it.
     */
    private var contentFrame: IntArray = IntArray(0)

    /**
     * Used to run room actions and some replies on the main looper rather than on the thread that
     * delivered the page call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns without doing anything on an empty method name, which is what makes pushes to
     * still-unset callback fields harmless.
     */
    fun callJs(method: String, param: String) {
        if (TextUtils.isEmpty(method)) return
        Logger.log("callJs: $method --> $param")
        gameJsToAndroid.callJs(method, param)
    }

    /**
     * Returns true only for the branches that set consumeJsCall; the other branches may still
     * answer the page but return false. A body that fails to parse returns false without any
     * answer.
     */
    override fun handleJsCall(function: String, body: String): Boolean {
        Logger.log("game $function --> $body")
        var consumeJsCall = false

        // Every call must carry a JSON body; catching Throwable turns malformed JSON into null
        // instead of an exception escaping to the bridge.
        val callBackGame: GameCommonJsPostBo? = try {
            JsonUtils.getGson().fromJson(body, GameCommonJsPostBo::class.java)
        } catch (e: Throwable) {
            Logger.log("toObj error ${e.message}: $body")
            null
        }
        if (null == callBackGame) return consumeJsCall

        val callbackFun = callBackGame.callback

        when (function) {
            // Hands out a subject parked by onGameSubjectChange exactly once. When nothing is
            // cached, it only logs and the page gets no reply.
            function_getGameSubject -> {
                val gameWebInfoBo = gameSubjectCache
                if (null == gameWebInfoBo) {
                    Logger.log("getGameSubject: 全局拿主题信息")

                } else {
                    gameSubjectCache = null
                    val json = JsonUtils.toJson(gameWebInfoBo)
                    callJs(callbackFun, json)
                }
            }

            // Always answers with the JSON literal null rather than a token object.
            function_getTokenInfo -> {
                consumeJsCall = true
                callJs(callbackFun, "null")
            }

            // Sends no reply at all while the user has no joined group data.
            function_getGroupInfo -> {
                val joinGroupData = GroupVoiceLiveManager.joinGroupData
                if (null == joinGroupData) return consumeJsCall
                callJs(callbackFun, JsonUtils.toJson(joinGroupData))
            }

            // Parses the same body again as GameAddGameSubjectPostBo, on the main thread. An
            // unparsable body is answered with true, and a missing top activity is answered with
            // false. Otherwise the code reports the event, answers true, passes the subject to
            // GameWebManager, GroupVoiceLiveManager and the "add_game_subject" bus, and finally
            // finishes the top activity.
            function_addGameSubject -> {
                addGameSubjectCallback = callbackFun

                mainHandler.post {
                    val addGameSubjectPostBo: GameAddGameSubjectPostBo? = try {
                        JsonUtils.getGson().fromJson(body, GameAddGameSubjectPostBo::class.java)
                    } catch (e: Throwable) {
                        Logger.log("toObj error ${e.message}: $body")
                        null
                    }
                    if (null == addGameSubjectPostBo) {
                        callJs(callbackFun, JsonUtils.toJson(SetModeResultBo(true)))
                        return@post
                    }

                    // The top activity is needed up front because the branch ends by finishing it.
                    val activity = ActivityTracker.getTopActivityRef()
                    if (null == activity) {
                        callJs(callbackFun, JsonUtils.toJson(SetModeResultBo(false)))
                        return@post
                    }

                    GroupVoiceLiveManager.getCurrentGamesInfo()?.let { EventTracker.reportGameWebSubjectCustom(GroupVoiceLiveManager.groupId, it.gmgsKey) }

                    callJs(callbackFun, JsonUtils.toJson(SetModeResultBo(true)))
                    val gameWebInfoBo = addGameSubjectPostBo.params
                    if (null == gameWebInfoBo) {
                        callJs(callbackFun, JsonUtils.toJson(SetModeResultBo(false)))
                        return@post
                    }
                    GameWebManager.onSubjectChange(gameWebInfoBo)
                    GroupVoiceLiveManager.showGameWebInfo(gameWebInfoBo)
                    LiveEventBus.get("add_game_subject", GameWebInfoBo::class.java).post(gameWebInfoBo)
                    activity.finish()
                }
            }

            // Only records the callback; a subject already parked in gameSubjectCache is not
            // flushed here and must be fetched with getGameSubject.
            function_onGameSubjectChange -> {
                consumeJsCall = true
                gameSubjectCallback = callbackFun
            }

            // Without params there is no reply; otherwise setGameMode applies the mode later on
            // the main thread.
            function_setGameMode -> {
                consumeJsCall = true

                val params = callBackGame.params
                if (null != params) {
                    setGameMode(callbackFun, params.mode)
                }
            }

            // When params.callOnSub is true, the page gets the current games info immediately as
            // well as on later changes. The call still returns false.
            function_onGameInfoChange -> {
                gameInfoCallback = callbackFun

                val params = callBackGame.params
                if (params == null || params.callOnSub.not()) return consumeJsCall


                val gamesInfoBo = GroupVoiceLiveManager.getCurrentGamesInfo() ?: return consumeJsCall
                val json = JsonUtils.toJson(gamesInfoBo)
                callJs(callbackFun, json)
            }

            // When there is no current games info, only a log line is written and the callback
            // gets nothing.
            function_getGameInfo -> {
                consumeJsCall = true
                val gamesInfoBo = GroupVoiceLiveManager.getCurrentGamesInfo()
                if (null != gamesInfoBo) {
                    val json = JsonUtils.toJson(gamesInfoBo)
                    callJs(callbackFun, json)
                } else {
                    Logger.log("getGameInfo: 游戏信息为空")

                }
            }

            function_onGameModeChange -> {
                consumeJsCall = true
                gameModeCallback = callbackFun
            }

            // The reply is the bare number, for example "2", not a JSON object.
            function_getGameMode -> {
                consumeJsCall = true
                callJs(callbackFun, "${gameMode}")
            }

            function_onGameStatusChange -> {
                consumeJsCall = true
                gameStatusCallback = callbackFun
            }

            // A fetched frame is also cached so later consumeJsCallOnContentFrameChange calls
            // compare against it. The [0,0,0,0] fallback is sent but not cached.
            function_getContentFrame -> {
                val firstFrame = GroupVoiceLiveManager.getMicStates()
                if (null != firstFrame) {
                    callJs(callbackFun, JsonUtils.toJson(firstFrame))
                    contentFrame = firstFrame

                } else {
                    callJs(callbackFun, JsonUtils.toJson(intArrayOf(0, 0, 0, 0)))
                }
            }

            // With callOnSub set, a cached frame is replayed before mic states are fetched.
            // Without params or callOnSub, the callback is only stored.
            function_onContentFrameChange -> {
                contentFrameCallback = callbackFun

                val params = callBackGame.params ?: return consumeJsCall
                val callStateChangeWhenEqual = params.callOnSub

                if (callStateChangeWhenEqual.not()) return consumeJsCall

                Logger.log("onContentFrameChange: $callStateChangeWhenEqual --> ${JsonUtils.toJson(contentFrame)} --> ${contentFrame.isNotEmpty()}")

                if (contentFrame.isNotEmpty()) {
                    callJs(callbackFun, JsonUtils.toJson(contentFrame))
                    return consumeJsCall
                }

                val firstFrame = GroupVoiceLiveManager.getMicStates()
                if (null != firstFrame) {
                    callJs(callbackFun, JsonUtils.toJson(firstFrame))
                    contentFrame = firstFrame

                } else {
                    callJs(callbackFun, JsonUtils.toJson(intArrayOf(0, 0, 0, 0)))
                }
            }

            function_onLiveAudioStatusChange -> {
                consumeJsCall = true
                liveAudioCallback = callbackFun
            }

            // The answer arrives asynchronously from a coroutine, and an empty seat list produces
            // no reply.
            function_getLiveSeats -> {
                consumeJsCallOnLiveSeatsChange(callbackFun)
                consumeJsCall = true
            }

            function_onLiveSeatsChange -> {
                consumeJsCall = true
                liveSeatsCallback = callbackFun
            }

            function_onChatMessage -> {
                consumeJsCall = true
                chatMessageCallback = callbackFun
            }

            // A null isMicEnabled counts as false; the reply is built on the main thread.
            function_getChatViewVisible -> {
                mainHandler.post {
                    val visible = GroupVoiceLiveManager.isMicEnabled ?: false
                    callJs(callbackFun, JsonUtils.toJson(ChatVisibleStatus(true, visible)))
                }
            }

            // Missing params means no reply. The visible flag is read now but applied later
            // through the main handler.
            function_setChatViewVisible -> {
                val params = callBackGame.params ?: return consumeJsCall
                val visible = params.visible

                mainHandler.post {
                    GroupVoiceLiveManager.setActivityMicSwitch(visible)
                    callJs(callbackFun, JsonUtils.toJson(SetModeResultBo(true)))
                }
            }

            // Absent params default to seat index 0 and confirmAlert false, and the reply is
            // always true.
            function_liveSeatApply -> {
                mainHandler.post {
                    val index = callBackGame.params?.index ?: 0
                    val confirmAlert = callBackGame.params?.confirmAlert ?: false
                    GroupVoiceLiveManager.setActivityMicMuted(index, confirmAlert)
                    callJs(callbackFun, JsonUtils.toJson(SetModeResultBo(true)))
                }
            }

        }

        return consumeJsCall
    }

    /**
     * Shared by the getLiveSeats query and the onLiveSeatsChange push. It runs in a
     * main-dispatcher coroutine because building the list suspends while profiles load.
     */
    private fun consumeJsCallOnLiveSeatsChange(callbackFun: String) {
        if (TextUtils.isEmpty(callbackFun)) return

        GlobalScope.launch(Dispatchers.Main) {
            val list = getLiveSeats()
            if (list.isNotEmpty()) {
                callJs(callbackFun, JsonUtils.toJson(list))
            }
        }
    }

    /**
     * Walks the eight seats A to H, giving them types 1 to 8 and skipping empty seats. For
     * example, posA = 0 and posC = 42 give one entry with uid 42 and type 3. Without group data or
     * roomInfo it returns an empty list.
     */
    private suspend fun getLiveSeats(): List<GroupGameUserBo> {
        val list = ArrayList<GroupGameUserBo>()

        val joinGroupData = GroupVoiceLiveManager.joinGroupData
        if (null == joinGroupData) {
            Logger.log("getLiveSeats count: ${list.size}")
            return list
        }

        val onlineBo = joinGroupData.roomInfo
        if (null == onlineBo) {
            Logger.log("getLiveSeats count: ${list.size}")
            return list
        }

        val aData = getPosGameUser(onlineBo.posA, 1, onlineBo.voiceA)
        if (null != aData) {
            list.add(aData)
        }

        val bData = getPosGameUser(onlineBo.posB, 2, onlineBo.voiceB)
        if (null != bData) {
            list.add(bData)
        }

        val cData = getPosGameUser(onlineBo.posC, 3, onlineBo.voiceC)
        if (null != cData) {
            list.add(cData)
        }

        val dData = getPosGameUser(onlineBo.posD, 4, onlineBo.voiceD)
        if (null != dData) {
            list.add(dData)
        }

        val eData = getPosGameUser(onlineBo.posE, 5, onlineBo.voiceE)
        if (null != eData) {
            list.add(eData)
        }


        val fData = getPosGameUser(onlineBo.posF, 6, onlineBo.voiceF)
        if (null != fData) {
            list.add(fData)
        }


        val gData = getPosGameUser(onlineBo.posG, 7, onlineBo.voiceG)
        if (null != gData) {
            list.add(gData)
        }


        val hData = getPosGameUser(onlineBo.posH, 8, onlineBo.voiceH)
        if (null != hData) {
            list.add(hData)
        }

        Logger.log("getLiveSeats count: ${list.size}")
        return list
    }

    /**
     * A uid of zero or less is treated as an empty seat and yields null. The signed-in user's
     * profile comes from MarsInfoSp and others are loaded through MarsInfoManager. A positive uid
     * whose profile is missing still yields a GroupGameUserBo with a null gameUser.
     */
    private suspend fun getPosGameUser(uid: Long, type: Int, liveStatus: Int): GroupGameUserBo? {
        if (uid <= 0L) return null

        val marsInfoBo: MarsInfoBo? = if (SessionManager.getUserId() == uid) {
            MarsInfoSp.getMarsInfo()

        } else {
            MarsInfoManager.loadMarsInfo(uid)
        }

        var gameUser: GameUserBo? = null

        // Null idNum and avatar are replaced with empty strings before being sent to the page.
        marsInfoBo?.let { bo ->
            val sex = bo.gender
            gameUser = GameUserBo(
                bo.mruId,
                bo.uId,
                bo.nickName,
                bo.idNum ?: "",
                sex,
                bo.avatar ?: ""
            )
        }

        return GroupGameUserBo(gameUser, uid, type, liveStatus)
    }

    /**
     * A message arriving before the page subscribes is not cached; it is simply not sent.
     */
    fun consumeJsCallOnChatMessage(
        msg: IMMessageBo
    ) {
        if (TextUtils.isEmpty(chatMessageCallback).not()) {
            callJs(chatMessageCallback, JsonUtils.toJson(msg))
        }
    }

    /**
     * On an IntArray, equals compares identity rather than contents, so any different array
     * instance counts as a change even with equal values. contentFrame is updated whether or not a
     * callback exists.
     */
    fun consumeJsCallOnContentFrameChange(points: IntArray) {
        if (points.equals(contentFrame).not()) {
            if (TextUtils.isEmpty(contentFrameCallback).not()) {
                callJs(contentFrameCallback, JsonUtils.toJson(points))
            }
            contentFrame = points
        }
    }

    /**
     * A null value clears the cache without pushing, so the next non-null info is always pushed.
     * Info with the same gmgrId and uIdManage but other fields changed is stored but not pushed.
     */
    fun onGameInfoChange(gamesInfoBo: GamesInfoBo?) {
        Logger.log("onGameInfoChange: ${gamesInfoBo?.gmgrId} --> ${gamesInfoBo?.uIdManage}")

        if (null == gamesInfoBo) {
            this.gameInfo = gamesInfoBo
            return
        }

        val curInfo = this.gameInfo
        if (null == curInfo) {
            callJs(gameInfoCallback, JsonUtils.toJson(gamesInfoBo))

        } else if (gamesInfoBo.uIdManage != curInfo.uIdManage || gamesInfoBo.gmgrId != curInfo.gmgrId) {
            callJs(gameInfoCallback, JsonUtils.toJson(gamesInfoBo))
        }

        this.gameInfo = gamesInfoBo
    }

    /**
     * A change means status or version differs from the last pushed value. A null incoming status
     * clears gameStatus and pushes the status held by the current games info, if there is one.
     */
    fun onGameStatusChange(gamesWebStatus: GameWebStatusBo?) {
        Logger.log("onGameStatusChange: $gamesWebStatus")

        val oldStatus = gameStatus?.getStatus()
        val newStatus = gamesWebStatus?.getStatus()
        val oldVersion = gameStatus?.getVersion()
        val newVersion = gamesWebStatus?.getVersion()
        if (oldStatus == newStatus && oldVersion == newVersion) {
            Logger.log("onGameStatusChange 没有变更")

        } else {
            Logger.log("onGameStatusChange 变更")
            if (null == gamesWebStatus) {
                GroupVoiceLiveManager.getCurrentGamesInfo()?.gamesWebStatus?.let { bo ->
                    gameStatus = gamesWebStatus
                    callJs(gameStatusCallback, JsonUtils.toJson(bo))
                }

            } else {
                gameStatus = gamesWebStatus
                callJs(gameStatusCallback, JsonUtils.toJson(gamesWebStatus))
            }
        }
    }

    /**
     * With a subscriber the subject is pushed and the cache is left alone; otherwise the newest
     * subject replaces any earlier cached one.
     */
    fun onGameSubjectChange(gameWebInfoBo: GameWebInfoBo) {
        Logger.log("onGameSubjectChange")

        if (TextUtils.isEmpty(gameSubjectCallback).not()) {
            callJs(gameSubjectCallback, JsonUtils.toJson(gameWebInfoBo))

        } else {
            gameSubjectCache = gameWebInfoBo
        }
    }

    /**
     * The mode is stored even without a subscriber so that a later getGameMode reports it.
     */
    fun onGameWindowModeChange(mode: Int) {
        Logger.log("onGameWindowModeChange: $mode")

        gameMode = mode

        if (TextUtils.isEmpty(gameModeCallback).not()) {
            callJs(gameModeCallback, "${mode}")
        }
    }

    /**
     * A positive uid is always pushed, even when no profile loads, because getPosGameUser only
     * returns null for uid zero or less.
     */
    fun onLiveAudioStatusChange(uid: Long, type: Int, liveStatus: Int) {
        Logger.log("onLiveAudioStatusChange: $uid -> $type -> $liveStatus")

        GlobalScope.launch(Dispatchers.Main) {
            val gameUserBo = getPosGameUser(uid, type, liveStatus)
            if (null != gameUserBo) {
                callJs(liveAudioCallback, JsonUtils.toJson(gameUserBo))
            }
        }
    }

    /**
     * Rebuilds and pushes the whole seat list instead of a single changed seat.
     */
    fun onLiveSeatsChange() {
        Logger.log("onLiveSeatsChange")
        consumeJsCallOnLiveSeatsChange(liveSeatsCallback)
    }

    /**
     * Always reports success with SetModeResultBo(true) once the mode has been handed to the room
     * on the main thread.
     */
    private fun setGameMode(func: String, mode: Int) {
        mainHandler.post {
            GroupVoiceLiveManager.setActivityStatus(mode)
            callJs(func, JsonUtils.toJson(SetModeResultBo(true)))
        }
    }

}
