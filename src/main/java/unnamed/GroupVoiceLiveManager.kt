/*
 * Keeps the process-wide state of the joined group chat and its voice room, and applies socket
 * pushes, HTTP results and Agora RTC calls to it. Setting joinGroupData enters a group: it copies
 * the group id, dialog key and games info, and restarts a main-looper polling loop that fetches
 * missed messages and group status. onSocketData parses push payloads and hands them to the on*
 * handlers. Those handlers drop messages for other groups, update roomInfo and channelInfo, mirror
 * them into joinGroupData, and call notifyJoinGroupChanged so the callback and LiveEventBus
 * subscribers see the change. UI calls go through getActivity and are skipped while no live
 * GroupChatActivity is attached.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.ApplyJoinChannelResultMsgBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupInfoChangeMsgBo
import com.cyvaza.aichat.data.bo.group.GroupMiniGamaForceFinishMsgBo
import com.cyvaza.aichat.data.bo.group.GroupMiniGamesMsgBo
import com.cyvaza.aichat.data.bo.group.GroupStatusBo
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.bo.group.LeaveChannelMsgBo
import com.cyvaza.aichat.data.bo.group.MsgIndexBo
import com.cyvaza.aichat.data.bo.group.SetVoiceSwitchMsgBo
import com.cyvaza.aichat.data.bo.group.StopVoiceLiveRoomMsgBo
import com.cyvaza.aichat.data.bo.group.UserTalkStatusChangeMsgBo
import com.cyvaza.aichat.data.bo.group.UserUpChannelMsgBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.room.ChannelInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.aichat.data.bo.socket.SocketData
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.services.GroupLiveService
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import io.agora.rtc.video.VideoEncoderConfiguration

object GroupVoiceLiveManager {

    private const val MSG_WHAT_POLLING = 1

    /**
     * Runs on the main looper. Only MSG_WHAT_POLLING is handled, returning true to mark it
     * consumed, and other messages return false. mixingListener also uses this handler to move
     * work onto the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) { message ->
        when (message.what) {
            MSG_WHAT_POLLING -> {
                handleGetMsgData()
                return@Handler true
            }

            else -> {
                return@Handler false
            }
        }
    }


    /**
     * Set by attachActivity and cleared by detachActivity. It is read only through getActivity,
     * which also rejects a finishing or destroyed instance.
     */
    private var chatActivity: GroupChatActivity? = null
    /**
     * Time of the last finished message supply, or of object creation. handleGetMsgData waits at
     * least 3 whole seconds after it before asking again.
     */
    private var lastSupplyTime: Long = System.currentTimeMillis()

    /**
     * Current voice room. Most writers also copy it into joinGroupData.roomInfo, so listeners of
     * notifyJoinGroupChanged see the same object.
     */
    private var roomInfo: RoomInfoBo? = null
    private var channelInfo: ChannelInfoBo? = null
    /**
     * 0 means no group is joined. isCurrentGroup compares pushes against it, and
     * setRoomChannelInfo uses it to reject rooms of other groups.
     */
    var groupId: Long = 0
    /**
     * Dialog key of the joined group. Polling and requestSupplyMsg do nothing while it is null or
     * empty, and filterByDialogKeyList compares fetched messages with it.
     */
    private var dialogKey: String? = null
    var currentMode: Int = 0
    /**
     * Set when a poll starts a supply request and cleared only in resetSupplyTimer, so at most one
     * poll cycle is outstanding.
     */
    private var isLoadingData: Boolean = false
    /**
     * Guards requestSupplyMsg against overlapping requests.
     */
    private var isSupplyingMsg: Boolean = false
    private var volumeCallback: ((Array<out AudioVolumeInfo>?, Int) -> Unit)? = null
    private var joinGroupCallback: ((JoinGroupBo?) -> Unit)? = null
    /**
     * Assigning join data restarts the poll timer and mirrors the dialog key, chat info, games
     * info and group id from it; null resets groupId to 0. It then refreshes the activity's live
     * or game mode and notifies listeners.
     */
    var joinGroupData: JoinGroupBo? = null
        set(value) {
            startMsgPolling()
            field = value
            setDialogKey(value?.groupChatInfo?.dialogKey)
            groupChatInfo = value?.groupChatInfo
            gamesInfo = value?.gamesInfo
            groupId = if (value != null) value.groupChatInfo.gId else 0L
            refreshLiveState()
            notifyJoinGroupChanged()
        }

    private var groupChatInfo: GroupChatInfoBo? = null
    private var gamesInfo: GamesInfoBo? = null

    /**
     * True only when the attached activity is neither finishing nor destroyed.
     */
    val isActivityAlive: Boolean
        get() = getActivity() != null

    /**
     * Null when no live activity is attached.
     */
    val isMicEnabled: Boolean?
        get() = getActivity()?.isChatVisible()


    fun setActivityStatus(status: Int) {
        getActivity()?.scrollToEdge(status)
    }

    /**
     * Stores the flag in the join data and also pushes it to the activity.
     */
    fun setApplyJoin(applyJoin: Int) {
        joinGroupData?.isApplyJoin = applyJoin
        getActivity()?.updateApplyJoin(applyJoin)
    }

    fun getMicStates(): IntArray? {
        return getActivity()?.getWebGameFrameData()
    }

    fun setActivityMicSwitch(start: Boolean) {
        getActivity()?.setChatVisible(start)
    }

    /**
     * The activity is put in live-or-game mode when the room is live or any games info is held.
     */
    fun refreshLiveState() {
        getActivity()?.setLiveOrGameMode(isRoomLive() || hasGamesInfo())
    }

    fun isSelfInChannel(): Boolean {
        return isUserInChannel(SessionManager.getUserId())
    }

    /**
     * False when no room is held.
     */
    fun isUserInChannel(uId: Long?): Boolean {
        return roomInfo?.isJoinChannelByUId(uId) ?: false
    }

    fun getRoomGmrrId(): Long {
        return roomInfo?.gmrrId ?: 0L
    }

    /**
     * A null id never matches the session user.
     */
    fun isSelf(uId: Long?): Boolean {
        return uId != null && uId == SessionManager.getUserId()
    }

    val roomPosCount: Int
        get() = roomInfo?.posCount ?: 0

    val isInChannelAndLive: Boolean
        get() = roomInfo?.isRoomLive == true && roomInfo?.isJoinChannel == true

    fun hasGamesInfo(): Boolean {
        return gamesInfo != null
    }

    val isGameHoster: Boolean
        get() = gamesInfo?.isGameHoster() ?: false

    fun isRoomHost(): Boolean {
        return roomInfo?.isRoomHost ?: false
    }

    /**
     * Reads from joinGroupData, not the gamesInfo field; updateGamesInfo keeps both equal.
     */
    fun getCurrentGamesInfo(): GamesInfoBo? {
        return joinGroupData?.gamesInfo
    }

    fun setJoinGroupCallback(callback: ((JoinGroupBo?) -> Unit)?) {
        joinGroupCallback = callback
    }

    fun setAudioVolumeCallback(callback: ((Array<out AudioVolumeInfo>?, Int) -> Unit)?) {
        volumeCallback = callback
    }

    private fun setDialogKey(dialogKey: String?) {
        this.dialogKey = dialogKey
    }

    /**
     * Pushes for other groups are ignored. For the joined group, the activity gets the change at
     * once, and the full group detail is then fetched to replace the cached chat info.
     */
    fun onDataChange(bo: GroupInfoChangeMsgBo?) {
        bo?.let {
            if (isCurrentGroup(it.gId)) {
                getActivity()?.handleGroupInfoChange(it)
                requestGroupInfo(it.gId)
            }
        }
    }


    fun isLandscape(context: Activity): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The fetched room is applied through applyRoomInfo. Errors are dropped, so the previous room
     * stays.
     */
    fun requestRoomInfo(gmrrId: Long?) {
        requestWithoutOwner<HttpResult<RoomInfoBo>> {
            setLoader { GameRoomRepository.getRoomInfo(gmrrId) }
            setOnSuccess {
                applyRoomInfo(it.data)
            }
            setOnError { code: Int, msg: String? -> }
        }
    }

    /**
     * Replaces the room, mirrors it into the join data, notifies listeners, updates the activity
     * and asks the game web view to refresh, in that order.
     */
    private fun applyRoomInfo(info: RoomInfoBo?) {
        this.roomInfo = info
        joinGroupData?.roomInfo = info
        notifyJoinGroupChanged()
        getActivity()?.updateRoomInfo(info)
        GameWebManager.refreshGame()
    }

    /**
     * Handles a user taking a seat: their remote audio is subscribed again, the activity is told,
     * and the room is re-fetched. When the user is self, the Agora role becomes broadcaster if a
     * channelInfo is held, and local capture is turned on.
     */
    fun onUserUpChannel(bo: UserUpChannelMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            setRemoteAudioMuted(it.uId, false)
            getActivity()?.handleUserUpChannel(it)
            requestRoomInfo(it.gmrrId)

            if (isSelf(it.uId)) {
                channelInfo?.let { switchChannelRole(it, Constants.CLIENT_ROLE_BROADCASTER) }
                setLocalAudioEnabled(true)
            }
        }
    }

    /**
     * The user is removed from the held room before listeners are notified, so they and the game
     * view see the new seats. For self, the role drops to audience. If the activity is gone,
     * clearing the join data sets groupId to 0, which lets the following setRoomChannelInfo(null,
     * null) pass its guard and drop the room.
     */
    fun onLeaveChannel(bo: LeaveChannelMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            setRemoteAudioMuted(it.uId, true)
            roomInfo?.leavel(it.uId)
            joinGroupData?.roomInfo = roomInfo
            getActivity()?.handleLeaveChannel(it)
            notifyJoinGroupChanged()
            GameWebManager.refreshGame()

            if (isSelf(it.uId)) {
                channelInfo?.let { switchChannelRole(it, Constants.CLIENT_ROLE_AUDIENCE) }
                if (!isActivityAlive) {
                    joinGroupData = null
                }
                setRoomChannelInfo(null, null)
            }
        }
    }

    /**
     * Only results for self in the joined group are handled. The pending-apply flag is cleared and
     * the activity notified whatever the outcome; only an agreed result goes on to upRoom with the
     * granted gmrrId and key.
     */
    fun onApplyJoinResult(bo: ApplyJoinChannelResultMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            if (!isSelf(it.uId)) {
                return
            }
            joinGroupData?.isApplyUp = 0
            getActivity()?.onApplyJoinChannelResult(it)
            if (!it.isAgree()) {
                return@let
            }
            upRoom(it.gmrrId, it.roomUpKey)
        }
    }

    /**
     * The end dialog is shown over the top activity when it is the group chat screen or the user
     * is seated; otherwise only a log line is written. Listeners are notified with room status 2
     * before resetRoomState drops the room and leaves the Agora channel.
     */
    fun onStopVoiceLive(bo: StopVoiceLiveRoomMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            getActivity()?.onStopVoiceLiveRoom(it)
            topActivity?.let {
                if (it is GroupChatActivity) {
                    showVoiceEndDialog(it)
                } else if (isUserInChannel(SessionManager.getUserId())) {
                    showVoiceEndDialog(it)
                } else {
                    Logger.e("不在语聊页面也不在麦上不显示语聊结束提示框")
                }
            }
            roomInfo?.status = 2
            joinGroupData?.roomInfo = roomInfo
            notifyJoinGroupChanged()
            resetRoomState()
        }
    }

    /**
     * Apart from the group check, the payload is unused: the whole group status is re-fetched
     * instead.
     */
    fun onMiniGameStart(bo: GroupMiniGamesMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            requestGroupStatus(groupId)
        }
    }

    fun onMiniGameStatus(bo: GroupMiniGamesMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            getActivity()?.handleMiniGamesMsg(it)
        }
    }

    fun onMiniGameForceFinish(bo: GroupMiniGamaForceFinishMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            getActivity()?.handleMiniGameForceFinish(it)
        }
    }

    /**
     * The result is applied through applyGroupStatus, and errors are dropped.
     */
    fun requestGroupStatus(groupId: Long) {
        Logger.d("getGroupStatus: ${isRoomLive()}")
        requestWithoutOwner<HttpResult<GroupStatusBo>> {
            setLoader {
                GroupChatApiRequest.getGroupStatus(groupId)
            }
            setOnSuccess {
                applyGroupStatus(it.data)
            }
            setOnError { code: Int, msg: String? -> }
        }
    }

    /**
     * A status without a room clears roomInfo too. With no games info the game web view is
     * released; otherwise its web status, when present, is passed on before updateGamesInfo stores
     * it. muteAllRoomSeats reads joinGroupData.roomInfo, so it must run after that is set here.
     */
    private fun applyGroupStatus(data: GroupStatusBo?) {
        this.roomInfo = data?.roomInfo
        joinGroupData?.roomInfo = data?.roomInfo
        if (data?.gamesInfo == null) {
            GameWebManager.releaseGame()
        } else {
            data.gamesInfo?.gamesWebStatus?.let {
                GameWebManager.updateStatus(it)
            }
        }
        updateGamesInfo(data?.gamesInfo)
        muteAllRoomSeats()
        notifyJoinGroupChanged()
        data?.let { getActivity()?.onGroupStatus(it) }
    }

    /**
     * The toast is shown only to the game hoster, and only when someone else closed the game. The
     * web view is released at once, and the status is re-fetched to pick up the new state.
     */
    fun onMiniGameClosed(bo: GroupMiniGamesMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            if (isGameHoster && it.uId != SessionManager.getUserId()) {
                getActivity()?.showToast("基地主强制关闭了游戏")
            }
            GameWebManager.releaseGame()
            requestGroupStatus(groupId)
        }
    }

    fun showGameWebInfo(data: GameWebInfoBo) {
        getActivity()?.showGameWebInfo(data)
    }

    /**
     * Stores games info in both places and updates the activity's mode, since hasGamesInfo feeds
     * refreshLiveState.
     */
    fun updateGamesInfo(gamesInfo: GamesInfoBo?) {
        this.gamesInfo = gamesInfo
        joinGroupData?.gamesInfo = gamesInfo
        refreshLiveState()
    }

    /**
     * Each known type parses data with Gson into its message type. A parse failure is logged and
     * null is passed on, and every handler ignores null. Types 400 and 401 share onMiniGameStart,
     * and unknown types are dropped silently.
     */
    fun onSocketData(socketData: SocketData) {
        Logger.d("type = ${socketData.type}, data = ${socketData.data}")
        // 消息分发
        when (socketData.type) {
            120 -> {
                //动态修改群消息
                var bo: GroupInfoChangeMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, GroupInfoChangeMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onDataChange(bo)
            }

            201 -> {
                var bo: StopVoiceLiveRoomMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, StopVoiceLiveRoomMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onStopVoiceLive(bo)
            }

            203 -> {
                var bo: LeaveChannelMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, LeaveChannelMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onLeaveChannel(bo)
            }

            204 -> {
                var bo: UserUpChannelMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, UserUpChannelMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onUserUpChannel(bo)
            }

            206 -> {
                var bo: ApplyJoinChannelResultMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, ApplyJoinChannelResultMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onApplyJoinResult(bo)
            }

            209 -> {
                var bo: SetVoiceSwitchMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, SetVoiceSwitchMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onVoiceSwitch(bo)
            }

            400, 401 -> {
                var bo: GroupMiniGamesMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, GroupMiniGamesMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onMiniGameStart(bo)
            }

            402 -> {
                var bo: GroupMiniGamesMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, GroupMiniGamesMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onMiniGameClosed(bo)
            }

            403 -> {
                var bo: GroupMiniGamaForceFinishMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, GroupMiniGamaForceFinishMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onMiniGameForceFinish(bo)
            }

            404 -> {
                var bo: GroupMiniGamesMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, GroupMiniGamesMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onMiniGameStatus(bo)
            }

            106 -> {
                //禁言
                var bo: UserTalkStatusChangeMsgBo? = null
                val data = socketData.data
                try {
                    bo = ListUtils.getGson().fromJson(data, UserTalkStatusChangeMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.d("toObj error ${e.message}: $data")
                }
                onUserTalkStatusChanged(bo)
            }
        }
    }

    //用户录麦状态变化
    fun onVoiceSwitch(bo: SetVoiceSwitchMsgBo?) {
        // The seat records store the switch result before listeners and the game web view are
        // told. For self, local capture then follows isEnableLocalAudio.
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            getActivity()?.onVoiceSwitch(it)
            roomInfo?.setVoiceXStatus(it.uId, it.result)
            joinGroupData?.roomInfo = roomInfo
            notifyJoinGroupChanged()

            val uId = it.uId
            val result = it.result
            // The seat index comes from posAllDatas, and the web side is given it one-based: index
            // 0 is sent as 1. Users who are not seated (index -1) or have id 0 are not sent.
            val index = roomInfo?.posAllDatas?.indexOf(uId) ?: -1
            if (uId > 0 && index >= 0) {
                // 通知游戏状态改变
                val webIndex = index + 1
                Logger.d("用户开闭麦：$index --> $uId --> $result")
                GameWebManager.onGameEvent(uId, webIndex, result)
            }
            if (isSelf(it.uId)) {
                setLocalAudioEnabled(it.isEnableLocalAudio)
            }
        }
    }

    /**
     * Messages are passed on only when their dialogKey equals the activity's getGroupName() value.
     * The activity's group id is stamped on them first.
     */
    fun onNewMessage(msgBo: IMMessageBo) {
        getActivity()?.let {
            val gDialogKey = it.getGroupName()
            val groupId = it.getGroupId()
            if (TextUtils.equals(gDialogKey, msgBo.dialogKey)) {
                msgBo.groupId = groupId
                it.handleNewMessage(msgBo)
            }
        }
    }

    /**
     * Returns true when no activity is attached, so switchChannelRole proceeds without a check.
     */
    fun hasRecordPermission(): Boolean {
        getActivity()?.let {
            return PermissionHelper.hasAudioPermission(it)
        }
        return true
    }

    /**
     * Re-applies the broadcaster encoder config for the held channel. Unlike switchChannelRole, it
     * starts no service and checks no permission.
     */
    fun retryJoinChannel() {
        channelInfo?.let {
            configureEncoder(it, Constants.CLIENT_ROLE_BROADCASTER)
        }
    }

    fun setActivityMicMuted(uId: Int, mute: Boolean) {
        getActivity()?.setGameOpen(uId, mute)
    }

    /**
     * uId 0 is skipped, so muteAllRoomSeats can pass every seat id, zero included. muted true
     * stops receiving that user's audio stream and false resumes it. Nothing happens while the RTC
     * engine is null.
     */
    fun setRemoteAudioMuted(uId: Long, muted: Boolean) {
        if (uId == 0L) {
            return
        }
        Logger.d("setMuteRemoteAudioStream() - uId = $uId, muted = ${if (muted) "取消订阅" else "订阅"}")
        val result = AgoraWorkerManager.getRtcEngine()?.muteRemoteAudioStream(uId.toInt(), muted)
        Logger.d("取消或恢复订阅指定远端用户的音频流 - result = $result")
    }

    /**
     * Checks each of the eight seat ids, posA to posH, against the room's isMuted result. It uses
     * joinGroupData.roomInfo, not the private roomInfo.
     */
    fun muteAllRoomSeats() {
        joinGroupData?.roomInfo?.let {
            setRemoteAudioMuted(it.posA, it.isMuted(it.posA))
            setRemoteAudioMuted(it.posB, it.isMuted(it.posB))
            setRemoteAudioMuted(it.posC, it.isMuted(it.posC))
            setRemoteAudioMuted(it.posD, it.isMuted(it.posD))
            setRemoteAudioMuted(it.posE, it.isMuted(it.posE))
            setRemoteAudioMuted(it.posF, it.isMuted(it.posF))
            setRemoteAudioMuted(it.posG, it.isMuted(it.posG))
            setRemoteAudioMuted(it.posH, it.isMuted(it.posH))
        }
    }

    /**
     * Turns local microphone capture on or off through the RTC engine, and is skipped when no
     * engine exists.
     */
    fun setLocalAudioEnabled(enabled: Boolean) {
        Logger.d("setEnableLocalAudio() - enabled = ${if (enabled) "开启语音" else "关闭语音"}")
        val result = AgoraWorkerManager.getRtcEngine()?.enableLocalAudio(enabled)
        Logger.d("开启/关闭本地音频采集设置成功 - result = $result")
    }

    /**
     * For broadcaster, the live service is started first, and the encoder is configured only with
     * record permission. Without permission, the activity is asked for it and the encoder keeps
     * its old role. Any other role stops the service and configures the encoder as given.
     */
    private fun switchChannelRole(channelInfo: ChannelInfoBo, role: Int) {
        when (role) {
            Constants.CLIENT_ROLE_BROADCASTER -> {
                startLiveService()
                if (hasRecordPermission()) {
                    configureEncoder(channelInfo, role)
                } else {
                    Logger.d("没有录音权限 -- 上麦")
                    showNotInChannelHint()
                }
            }

            else -> {
                stopLiveService()
                configureEncoder(channelInfo, role)
            }
        }
    }

    private fun startLiveService() {
        topActivity?.let {
            GroupLiveService.startService(it)
        }
    }

    private fun stopLiveService() {
        topActivity?.let {
            GroupLiveService.stopService(it)
        }
    }

    fun isRoomLive(): Boolean {
        return roomInfo?.isRoomLive == true
    }

    /**
     * The top activity from ActivityTracker, or null when it is finishing or destroyed. It is used
     * where any screen is enough, such as starting the service or showing the end dialog.
     */
    private val topActivity: Activity?
        get() {
            val activity = ActivityTracker.getTopActivity() ?: return null
            if (!activity.isDestroyed && !activity.isFinishing) {
                return activity
            }
            return null
        }

    fun getActivity(): GroupChatActivity? {
        val activity = chatActivity ?: return null
        if (!activity.isDestroyed && !activity.isFinishing) {
            return activity
        }
        return null
    }

    /**
     * Overwrites groupId on every message with the joined group's id, which is 0 when no group is
     * joined.
     */
    fun setGroupIdOnMessages(messages: List<IMMessageBo>?) {
        messages?.forEach {
            it.groupId = groupId
        }
    }


    fun attachActivity(activity: GroupChatActivity) {
        chatActivity = activity
    }

    fun detachActivity() {
        chatActivity = null
    }

    fun releaseActivity() {
        detachActivity()
    }

    /**
     * Ignores null, zero or negative ids and positions.
     */
    fun notifyActivityUp(uId: Long?, position: Long?) {
        if (uId == null || uId <= 0 || position == null || position <= 0) {
            return
        }
        getActivity()?.showMemberInfo(uId, position)
    }

    /**
     * Listeners are reached two ways: the single registered callback and every LiveEventBus
     * observer of join_group_data_change_event. Both receive the join data, null included.
     */
    private fun notifyJoinGroupChanged() {
        joinGroupCallback?.invoke(joinGroupData)
        LiveEventBus.get("join_group_data_change_event", JoinGroupEvent::class.java)
            .post(JoinGroupEvent(joinGroupData))
    }

    /**
     * Result of upRoom. It stores the room and channel, notifies listeners, switches to
     * broadcaster when a channel is present, then tells the activity. It does not call
     * joinAgoraChannel.
     */
    private fun applyRoomStatus(data: RoomStatusDataBo) {
        this.roomInfo = data.roomInfo
        this.channelInfo = data.channelInfo
        joinGroupData?.roomInfo = roomInfo
        joinGroupData?.channelInfo = channelInfo
        notifyJoinGroupChanged()
        channelInfo?.let {
            switchChannelRole(it, Constants.CLIENT_ROLE_BROADCASTER)
        }
        getActivity()?.onOnMicSuccess(data)
    }

    private fun resetRoomState() {
        // The room is over: dropped here, since setRoomChannelInfo keeps the room while its group is set.
        roomInfo = null
        channelInfo = null
        joinGroupData?.roomInfo = null
        joinGroupData?.channelInfo = null
        setRoomChannelInfo(null, null)
        stopLiveService()
        AgoraWorkerManager.getRtcEngine()?.leaveChannel()
    }

    /**
     * Stops the live service and leaves the Agora channel. Because of its group guard, the
     * setRoomChannelInfo(null, null) step clears state only while no group is set.
     */
    fun leaveVoiceRoom() {
        setRoomChannelInfo(null, null)
        stopLiveService()
        AgoraWorkerManager.getRtcEngine()?.leaveChannel()
    }

    /**
     * With a group joined (groupId not 0), a null room or one whose gId differs is ignored;
     * groupId 5 with a room gId of 7 returns unchanged. Otherwise state is replaced and mirrored,
     * the Agora channel is joined only when both values are non-null, and listeners are notified.
     */
    fun setRoomChannelInfo(roomInfo: RoomInfoBo?, channelInfo: ChannelInfoBo?) {
        // 已进入群时只接受属于该群的房间数据
        if (groupId != 0L && groupId != roomInfo?.gId) {
            return
        }
        this.roomInfo = roomInfo
        this.channelInfo = channelInfo
        joinGroupData?.roomInfo = roomInfo
        joinGroupData?.channelInfo = channelInfo
        if (roomInfo != null && channelInfo != null) {
            joinAgoraChannel(roomInfo, channelInfo)
        }
        notifyJoinGroupChanged()
    }

    /**
     * Two messages match by msgIdKey when the local message has one, and otherwise by sender uId
     * plus msgId. A null or empty local list matches nothing.
     */
    private fun containsMsg(message: MsgIndexBo, msgList: List<IMMessageBo>?): Boolean {
        if (msgList.isNullOrEmpty()) {
            return false
        }
        return ListUtils.isNotEmpty(msgList.filter { im ->
            if (!TextUtils.isEmpty(im.msgIdKey)) {
                TextUtils.equals(message.m, im.msgIdKey)
            } else message.u == im.sender?.uId && message.i == im.msgId
        })
    }

    /**
     * Registered on the Agora worker's event handler by joinAgoraChannel. Volume reports go
     * straight to volumeCallback. Mixing states 713 and 714 post playNextMusic to mainHandler, so
     * it runs on the main looper.
     */
    private val mixingListener = object : AgoraEventAdapter() {
        override fun onAudioVolumeIndication(
            speakers: Array<out AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            volumeCallback?.invoke(speakers, totalVolume)
        }

        override fun onAudioMixingStateChanged(state: Int, reason: Int) {
            super.onAudioMixingStateChanged(state, reason)
            Logger.d("onAudioMixingStateChanged ${Thread.currentThread().name}: $state --> $reason")
            // 混音停止或失败时播放下一首
            if (state == 713 || state == 714) {
                Logger.d("playNextMusic")
                mainHandler.post {
                    LocalMusicManager.playNextMusic()
                }
            } else {
                Logger.d("no playNextMusic")
            }
        }
    }

    private fun registerAudioListener() {
        AgoraWorkerManager.getWorkerThread()?.getEventHandler()?.addListener(mixingListener)
    }

    private fun unregisterAudioListener() {
        AgoraWorkerManager.getWorkerThread()?.getEventHandler()?.removeListener(mixingListener)
    }

    /**
     * A null id never matches; otherwise it must equal the joined groupId.
     */
    private fun isCurrentGroup(groupId: Long?): Boolean {
        return this.groupId == groupId && groupId != null
    }

    /**
     * Keeps or drops the whole list based only on the first message's dialogKey. An empty list
     * becomes null while a dialogKey is set.
     */
    private fun filterByDialogKeyList(msgList: List<IMMessageBo>?): List<IMMessageBo>? {
        return msgList.takeIf {
            TextUtils.equals(dialogKey, msgList?.firstOrNull()?.dialogKey)
        }
    }

    /**
     * Updates the activity first, then the join data, the sender's cache keyed by group id, and
     * finally listeners.
     */
    private fun applyGroupChatInfo(data: GroupChatInfoDataBo) {
        getActivity()?.onGroupChatInfoLoaded(data)
        joinGroupData?.groupChatInfo = data.groupChatInfo
        GroupMessageSender.saveGroupChatInfo(data.groupChatInfo.gId, data.groupChatInfo)
        notifyJoinGroupChanged()
    }

    /**
     * Returns null for a null or empty index list. Otherwise it returns the m keys of index
     * entries not already in the activity's list, which may be an empty list. With no activity
     * attached, every key is kept.
     */
    private fun extractMsgIdList(messages: List<MsgIndexBo>?): List<String?>? {
        if (messages.isNullOrEmpty()) {
            return null
        }
        val outList = mutableListOf<String?>()
        val local = getActivity()?.getMessageList()
        for (msg in messages) {
            //排除相同的消息
            if (!containsMsg(msg, local)) {
                outList.add(msg.m)
            }
        }
        return outList
    }

    /**
     * Collects distinct positive sender ids with no cached relation, through a hash set, so order
     * is not kept. It returns null only for null or empty input, and an empty list when all
     * senders are cached.
     */
    private fun collectSenderUIds(msgList: List<IMMessageBo>?): List<Long>? {
        if (msgList.isNullOrEmpty()) {
            return null
        }
        val outList = mutableListOf<Long>()
        val set = hashSetOf<Long>()
        msgList.forEach {
            val uId = it.sender.uId
            //排除已加载的数据
            if (!MarsRelationManager.hasRelation(uId) && uId > 0) {
                set.add(it.sender.uId)
            }
        }
        if (ListUtils.isNotEmpty(set)) {
            outList.addAll(set)
        }
        return outList
    }

    /**
     * Same as collectSenderUIds, but it skips senders whose member info is cached for the joined
     * group.
     */
    private fun collectGroupSenderUIds(msgList: List<IMMessageBo>?): List<Long>? {
        val groupId = this.groupId
        if (msgList.isNullOrEmpty()) {
            return null
        }
        val outList = mutableListOf<Long>()
        val set = hashSetOf<Long>()
        msgList.forEach {
            val uId = it.sender.uId
            //排除已加载的数据
            if (!GroupMemberManager.hasMemberInfo(groupId, uId) && uId > 0) {
                set.add(it.sender.uId)
            }
        }
        if (ListUtils.isNotEmpty(set)) {
            outList.addAll(set)
        }
        return outList
    }


    /**
     * Builds the video dimensions from the channel's width and height, and passes role, fps, bit
     * rate and mode to the worker. Nothing is set while no worker exists, but the activity's mode
     * is refreshed either way.
     */
    private fun configureEncoder(channelInfo: ChannelInfoBo, role: Int) {
        val configuration = VideoEncoderConfiguration.VideoDimensions(
            channelInfo.width,
            channelInfo.height
        )
        AgoraWorkerManager.worker?.setEncoderConfig(
            role,
            configuration,
            channelInfo.fps,
            channelInfo.bit,
            channelInfo.mode
        )
        refreshLiveState()
    }

    /**
     * A changed app id is stored, and the worker is released before startWorkerThread runs. The
     * user joins with the session id as an int, and volume reports use the channel's interval and
     * smooth values. The role follows isJoinChannel and local capture follows isEnableLocalAudio.
     */
    private fun joinAgoraChannel(roomInfo: RoomInfoBo, channelInfo: ChannelInfoBo) {
        if (!TextUtils.equals(InstallSp.getAgoraAppId(), channelInfo.appId)) {
            InstallSp.putAgoraAppId(channelInfo.appId)
            //更换了SDK appId
            AgoraWorkerManager.release()
        }
        AgoraWorkerManager.startWorkerThread()
        AgoraWorkerManager.worker?.joinChannel(
            channelInfo.channelKey,
            channelInfo.channelName,
            channelInfo.encryMode,
            channelInfo.encryKey,
            SessionManager.getUserId().toInt()
        )
        AgoraWorkerManager.getRtcEngine()?.enableAudioVolumeIndication(
            channelInfo.interval,
            channelInfo.smooth,
            false
        )

        val clientRole = if (roomInfo.isJoinChannel) {
            Constants.CLIENT_ROLE_BROADCASTER
        } else Constants.CLIENT_ROLE_AUDIENCE

        switchChannelRole(channelInfo, clientRole)
        setLocalAudioEnabled(roomInfo.isEnableLocalAudio)
        // The listener is removed before it is added, so a repeated join does not register it
        // twice.
        unregisterAudioListener()
        //注册声音监听
        registerAudioListener()
    }

    /**
     * Turns capture off and then on, ending with capture enabled.
     */
    fun resetLocalAudio() {
        setLocalAudioEnabled(false)
        setLocalAudioEnabled(true)
    }

    /**
     * Asks the activity for record permission when the user becomes a broadcaster without it.
     */
    private fun showNotInChannelHint() {
        getActivity()?.requestRecordVoicePermission(1407)
    }


    fun showActivityToast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        getActivity()?.let {
            it.showToast(msg, duration)
        }
    }

    /**
     * For self, the new sendSet is saved into the join data, and a value of 1 also shows a toast.
     */
    fun onUserTalkStatusChanged(bo: UserTalkStatusChangeMsgBo?) {
        bo?.let {
            if (!isCurrentGroup(it.gId)) {
                return
            }
            getActivity()?.handleUserTalkStatusChange(it)
            if (it.uId == SessionManager.getUserId()) {
                joinGroupData?.setMemberStatusData(it.sendSet)
                if (it.sendSet == 1) {
                    showActivityToast("您已被禁言")
                }
            }
        }
    }

    /**
     * Passes 2 in landscape and 1 otherwise, together with the joined group's chat info.
     */
    fun showVoiceEndDialog(activity: Activity) {
        VoiceRoomFinishDialog(
            activity,
            joinGroupData?.groupChatInfo,
            if (isLandscape(activity)) 2 else 1
        )
            .show()
    }

    /**
     * Called after every supply result or error. It restarts the 3-second window and the poll
     * timer and clears isLoadingData, so the next poll can run.
     */
    fun resetSupplyTimer() {
        Logger.d("开启定时请求消息")
        lastSupplyTime = System.currentTimeMillis()
        isLoadingData = false
        startMsgPolling()
    }

    /**
     * The activity gets the list, possibly null, before polling resumes.
     */
    fun onSupplyMsgResult(data: List<IMMessageBo>?) {
        Logger.d("toResultSupplyMsgResult() - list.size = ${data?.size}")
        getActivity().let {
            it?.onMessagesLoaded(data)
        }
        resetSupplyTimer()
    }

    fun onSupplyMsgError(code: Int?, msg: String?) {
        Logger.e("toResultSupplyMsgResultError() - code = $code, error = $msg")
        getActivity()?.onSubmitResult(code, msg)
        resetSupplyTimer()
    }

    /**
     * Skips while a supply is running, or when there is no dialog key or no positive group id.
     * Both values are copied to locals, so the loader uses the values from request time.
     */
    fun requestSupplyMsg() {
        if (isSupplyingMsg) {
            return
        }
        val dialogKey = this.dialogKey.takeIf {
            !it.isNullOrEmpty()
        } ?: return
        val groupId = this.groupId.takeIf {
            it > 0
        } ?: return
        isSupplyingMsg = true
        requestWithoutOwner<HttpResult<HttpListBo<IMMessageBo>>> {
            setLoader {
                // The loader runs these steps in order: index list, drop messages already shown,
                // fetch the rest by key, then fill the member and relation caches. Only the cache
                // steps catch their exceptions; a failure in the first two calls is not caught
                // here.
                val msgList = GroupChatApiRequest.messageIndexList(dialogKey).data.list
                // 获取未读消息
                val keyList = extractMsgIdList(msgList)
                val messages = GroupChatApiRequest.queryMessageInfoByIdKeys(dialogKey, keyList?.filterNotNull())
                val list = messages.data.list
                // 补充未缓存的群成员信息，失败时忽略
                val groupUIds = collectGroupSenderUIds(list)
                try {
                    if (ListUtils.isNotEmpty(groupUIds)) {
                        val map = GroupChatApiRequest.getGroupMemberInfo(groupId, groupUIds).data.list
                        GroupMemberManager.saveMemberInfoList(map)
                    }
                } catch (e: Exception) {
                }
                // 补充未缓存的关系数据，失败时忽略
                val uIds = collectSenderUIds(list)
                try {
                    if (ListUtils.isNotEmpty(uIds)) {
                        val map = SelfApiRequest.queryMarsRelations(uIds).data.list
                        map?.forEach { MarsRelationManager.cacheRelation(it) }
                    }
                } catch (e: Exception) {
                }
                messages
            }
            // The only place isSupplyingMsg goes back to false.
            setOnFinish {
                isSupplyingMsg = false
            }
            setOnSuccess {
                // Sorted by send time, oldest first, and groupId stamped so filtering and display
                // see it.
                val data = it.data.list?.sortedBy { msg -> msg.time }
                setGroupIdOnMessages(data)
                onSupplyMsgResult(filterByDialogKeyList(data))
            }
            setOnError { code, msg ->
                onSupplyMsgError(code, msg)
            }
        }
    }

    /**
     * The subscription call uses the old groupId before it is zeroed. With groupId at 0,
     * resetRoomState's setRoomChannelInfo passes its guard. Clearing joinGroupData also restarts
     * the poll timer, which keeps rescheduling itself while no group is set.
     */
    fun exitGroup() {
        GroupChatSubscriptionManager.setGroupSubscription(groupId)
        groupId = 0L
        setDialogKey(null)
        joinGroupData = null
        resetRoomState()
        detachActivity()
    }

    /**
     * The result goes to applyGroupChatInfo, and errors are dropped.
     */
    fun requestGroupInfo(groupId: Long?) {
        requestWithoutOwner<HttpResult<GroupChatInfoDataBo>> {
            setLoader { GroupChatApiRequest.getGroupDetail(groupId) }
            setOnSuccess { applyGroupChatInfo(it.data) }
            setOnError { code: Int, msg: String? -> }
        }
    }

    //加载未读消息
    private fun handleGetMsgData() {
        // A poll that is busy, or has no group or no dialog key, reschedules and waits. Less than
        // 3 whole seconds since the last supply also reschedules: 2900 ms gives 2. Otherwise the
        // poll requests messages and group status and does not reschedule itself; resetSupplyTimer
        // restarts polling when the message request reports back.
        Logger.d("isLoadDataing = ${isLoadingData}")
        if (isLoadingData || groupId == 0L || TextUtils.isEmpty(dialogKey)) {
            startMsgPolling()
            return
        }
        //每次请求时间间隔3秒,防止过度频繁请求
        if (((System.currentTimeMillis() - lastSupplyTime) / 1000).toInt() < 3) {
            startMsgPolling()
            return
        }
        isLoadingData = true
        //开启请求
        requestSupplyMsg()
        requestGroupStatus(groupId)
    }

    private fun startMsgPolling() {
        // At most one poll is pending, because earlier ones are removed. The delay is newMsgHbTime
        // seconds, or 19 when that value is null; 10 gives 10000 ms.
        val second = joinGroupData?.newMsgHbTime ?: 19
        Logger.d("多久轮询一次未读消息：$second")
        mainHandler.removeMessages(MSG_WHAT_POLLING)
        mainHandler.sendEmptyMessageDelayed(MSG_WHAT_POLLING, second * 1000L)
    }

    //以上麦
    fun upRoom(gmrrId: Long?, upKey: String?) {
        // The loading dialog is closed in onFinish. Success goes to applyRoomStatus, and an error
        // shows its message as a toast.
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<RoomStatusDataBo>> {
            setLoader {
                GameRoomRepository.getUpInfo(gmrrId, upKey)
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                applyRoomStatus(it.data)
            }
            setOnError { code: Int, msg: String? ->
                showActivityToast(msg.toString())
            }
        }
    }
}
