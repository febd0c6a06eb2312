/*
 * Shows the web game area of a voice room: a game page loaded into a container, plus start,
 * switch, enter, next-round and close buttons whose labels and actions depend on the round status
 * and the user's role. Game data arrives through setGamesData or bindGamesInfo, which copy the
 * round id, status, version and manager id into fields that later comparisons and button bindings
 * read. Server requests made through GameRoomRepository can return a new status object, which
 * passes through setNewWebStatusData back into bindGamesInfo. That rebinds the buttons, loads the
 * URL and may fetch a subject. Status changes can switch users on the mic into or out of full
 * screen.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameWebStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.GameRoomRepository
import unnamed.EventTracker
import unnamed.GameRoleHelper
import unnamed.GameWebManager
import unnamed.GroupVoiceLiveManager
import unnamed.Logger
import unnamed.PointsAttentionDialog
import unnamed.LoadingDialog
import unnamed.TurtleGameMorePopupWindow
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.showToast

/**
 * 语音房游戏区域
 */
class GroupWebGameView constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflates the layout into this view itself, so every findViewById below finds children of
     * that layout; the rule icon opens the rule popup.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_web_game_layout, this)
        findViewById<ImageView>(ViewIds.webGameRuleIc).setOnQuickClickListener {
            showGameRuleDialog()
        }
    }

    /**
     * Read from the current games data on each access, so it is null until games data is bound.
     */
    private val customUrl: String? get() = gamesInfo?.gamesWebStatus?.getCustomUrl()

    /**
     * Computed on each access, so the label reflects mic state when the buttons are bound, not
     * when the user later taps.
     */
    private val enterWebGameShowText get() = if (isOnMic()) "回到游戏" else "全屏观看"

    /**
     * Missing status data yields 0, which makes hasShowMode false and hides the enter button in
     * the bindings that check it.
     */
    private val showMode get() = gamesInfo?.gamesWebStatus?.getShowMode() ?: 0

    /**
     * 更新状态数据
     */
    private fun setNewWebStatusData(bo: GameWebStatusBo) {
        Logger.d("setNewWebStatusData() - oldStatus = $webStatus, newStatus = ${bo.getStatus()}")
        // Order matters: the full-screen check below compares the new status with the webStatus
        // field before bindGamesInfo overwrites it; after the overwrite the two would always be
        // equal and full screen would never switch.
        GameWebManager.updateStatus(bo)
        // 自动切换全屏
        switchFullScreen(bo.getStatus() == this.webStatus, bo.getStatus())
        // Puts the new status into the current games data so bindGamesInfo copies its id and
        // status into the fields; with a null gamesInfo nothing is stored and the fields keep
        // their old values.
        gamesInfo?.gamesWebStatus = bo
        bindGamesInfo(gamesInfo)
        GameWebManager.updateStatus(bo)
    }

    fun getGameWebStatus(isShowProgress: Boolean = false) {
        // Fetches the current round status for the bound game; the loading dialog is shown and
        // hidden only when isShowProgress is true, and a success goes through setNewWebStatusData
        // like the create and start requests.
        if (isShowProgress) {
            LoadingDialog.show("")
        }
        httpRequest<HttpResult<GameWebStatusBo>>({
            setLoader {
                GameRoomRepository.getWebRoundStatus(gamesInfo?.gmgsKey, gamesInfo?.gmgrId)
            }
            setOnFinish {
                if (isShowProgress) {
                    LoadingDialog.hide()
                }
            }
            setOnSuccess {
                setNewWebStatusData(it.data)
            }
            setOnError { code, msg -> context.showToast("$msg") }
        })
    }

    /**
     * True only for a positive show mode; the same value is passed to onEnterGameCallback.
     */
    fun hasShowMode(): Boolean = showMode > 0

    // 是否在麦上
    fun isOnMic(): Boolean = GroupVoiceLiveManager.isSelfInChannel()

    /**
     * 判断当前对象是否和数据一致
     */
    private fun isSameGameData(
        bo: GamesInfoBo?,
        gmgrId: Long,
        webId: Long,
        status: Int,
        mWebVersion: Int
    ): Boolean {
        // Besides comparing, this switches full screen as a side effect whenever the incoming
        // status differs from the stored one, before setGamesData updates the fields.
        val isEqStatus = this.webStatus == status
        // 自动切换全屏
        switchFullScreen(isEqStatus, status)
        Logger.d("old status: ${this.webStatus} ---> new status: $status")
        // 是否相同状态的基础
        val isEqBasis =
            this.gmgrId == gmgrId && this.webId == webId && isEqStatus && webVersion == mWebVersion
        Logger.d("判断基础内容是否一样 - isEqBasis = $isEqBasis")
        // Round id, status id, status and version must all match; for example a version change
        // from 3 to 4 with everything else equal returns false, so setGamesData rebinds.
        if (!isEqBasis) {
            return false
        }
        // 还需要管理者一样
        val isEqManager = manageUId == bo?.uIdManage
        // A different manager id alone is enough to treat the data as new and rebind it.
        Logger.d("判断管理者是否一样 - isEqManager = $isEqManager")
        if (!isEqManager) {
            return false
        }
        return true
    }

    /**
     * 判断当前游戏是否是房主
     */
    fun isHoster(): Boolean {
        // Host status comes from the games data, not from role, so a null gamesInfo means not
        // host.
        return gamesInfo?.isWebGameHoster() ?: false
    }

    // 是否是参与者
    fun isPlayer(): Boolean {
        // Role is only set from outside through setRole; here 2 marks a player and 3 a spectator.
        return role == 2
    }

    // 是否是观察者
    fun isSpectator(): Boolean {
        return role == 3
    }

    /**
     * 是否有下一场游戏
     */
    private fun hasNextGame(): Boolean {
        // These flags are compared with 1, so missing status data or any other value counts as
        // false.
        return gamesInfo?.gamesWebStatus?.isNext() == 1
    }

    fun isNextStarting(): Boolean {
        return gamesInfo?.gamesWebStatus?.isNextStart() == 1
    }

    /**
     * 绑定游戏信息
     */
    fun bindGamesInfo(bo: GamesInfoBo?) {
        // Stored even when null; the cached ids, status and manager are overwritten only for
        // non-null data, and webVersion is left to setGamesData.
        gamesInfo = bo
        if (null != bo) {
            this.gmgrId = bo.gmgrId
            this.webId = bo.gamesWebStatus?.getId() ?: -1
            this.webStatus = bo.gamesWebStatus?.getStatus() ?: -1
            this.manageUId = bo.uIdManage
        }
        // Buttons are bound from the fields just set, then the URL is loaded; showGame skips a
        // null or unchanged URL.
        setViewStatus()
        refreshGameView()
        // 如果没有数据,默认尝试获取一次游戏列表
        tryLoadGameWebList()
    }

    /**
     * 退出全屏模式时回调
     */
    fun onExitFullScreenGame() {
        // 清空地址后重新加载当前游戏
        Logger.d("onExitFullScreenGame")
        // The loaded URL is cleared first because showGame ignores a URL equal to the loaded one;
        // clearing forces the same page to load again into the container.
        val url = gameUrl
        gameUrl = null
        showGame(url)
    }

    /**
     * 主动关闭游戏
     */
    var onFinishGameCallback: (() -> Unit)? = null
    fun onFinishGame() {
        // Runs after a successful close: clears the shared room games data, notifies the listener,
        // then resets the URL, the data and the ids to -1, so the old round's ids no longer match
        // incoming data.
        Logger.d("onFinishGame")
        GroupVoiceLiveManager.updateGamesInfo(null)
        onFinishGameCallback?.invoke()
        gameUrl = null
        gamesInfo = null
        gameWebInfo = null
        this.gmgrId = -1
        this.webId = -1
        this.webStatus = -1
    }

    fun refreshWebGameStatus() {
        getGameWebStatus()
    }

    /**
     * 自动切换全屏模式
     */
    private fun switchFullScreen(isEqStatus: Boolean, curStatus: Int) {
        // 状态相同不切换全屏状态
        if (isEqStatus) {
            // Full screen only changes with the status; repeated updates with the same status
            // leave the mode alone.
            Logger.w("状态相同不切换...")
            return
        }
        // 不是麦上用户不允许切换全屏模式
        if (!isOnMic()) {
            // Users not on the mic keep their current mode on any status change.
            Logger.w("不是麦上用户不切换...")
            return
        }
        // 自动全屏模式
        if (curStatus == 1) {
            // Status 1 enters full screen through the registered enter callback, with the current
            // show mode and the URL loaded at this moment; any other status, such as 0 or 2, sets
            // the activity status to 0 instead.
            Logger.d("自动切换到全屏模式...")
            onEnterGameCallback?.invoke(showMode, this.gameUrl)
        } else {
            Logger.d("自动退出全屏模式...")
            GroupVoiceLiveManager.setActivityStatus(0)
        }
    }

    /**
     * 开启下一场游戏
     */
    fun openNewGameWeb() {
        // The selected subject is cleared so that, when the new round comes back in status 0,
        // tryLoadGameWebList is allowed to fetch a fresh one.
        this.gameWebInfo = null
        LoadingDialog.show("")
        httpRequest<HttpResult<GameWebStatusBo>>({
            setLoader {
                GameRoomRepository.createWebGame(
                    gamesInfo?.gmgsKey,
                    gamesInfo?.gmgrId
                )
            }
            setOnFinish {
                LoadingDialog.hide()
            }
            setOnSuccess {
                setNewWebStatusData(it.data)
            }
            setOnError { code, msg -> context.showToast("$msg") }
        })
    }

    private fun refreshGameView() {
        // Uses the URL in the current status; null data leaves the loaded page as it is.
        showGame(gamesInfo?.gamesWebStatus?.getGameUrl())
    }

    /**
     * 通知主题变更
     */
    private fun notifySubjectChange() {
        gameWebInfo?.let {
            // Sends a notice only when a subject is present.
            GameWebManager.onSubjectChange(it)
        }
    }

    fun setViewStatus() {
        // Picks one of three button layouts: host first, then role 3, and everyone else, including
        // role 2, gets the last branch; a host with role 3 still gets the host buttons.
        Logger.w("setViewStatus() - mStatus = $webStatus")
        // 房主
        if (isHoster()) {
            // 显示基本按钮
            findViewById<TextView>(ViewIds.stopWebGameTv).setVisible()
            findViewById<TextView>(ViewIds.startGameTv).setVisible()
            findViewById<TextView>(ViewIds.changeOneTv).setVisible()
            bindButtonsForStatus()
        }
        // 游戏参与者(或观察者)
        else if (isSpectator()) {
            findViewById<TextView>(ViewIds.stopWebGameTv).setVisible()
            findViewById<TextView>(ViewIds.startGameTv).setGone()
            findViewById<TextView>(ViewIds.changeOneTv).setGone()
            // 根据状态决定住按钮逻辑
            bindButtonsOnPlaying()
        }
        // 其他人员
        else {
            findViewById<TextView>(ViewIds.stopWebGameTv).setGone()
            findViewById<TextView>(ViewIds.startGameTv).setGone()
            findViewById<TextView>(ViewIds.changeOneTv).setGone()
            // 处理状态1按钮展示
            bindStartButtonForStatus1()
        }
    }

    /**
     * 显示确认关闭弹窗
     */
    private fun showCloseConfirm() {
        // Reached through onStopGameClick by users who are neither player nor spectator;
        // confirming closes the game on the server.
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setDialogTitle("是否确认关闭")
        confirmDialog.setContent("关闭游戏之后将无法开启，只有管理者才有权限重开游戏")
        confirmDialog.setOkText("确认关闭")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeGame()
            }
        })
        confirmDialog.show()
    }

    /**
     * 确认进入下一场游戏
     */
    private fun showNextGameConfirm() {
        // Confirming reports a tap event and asks the server for a new round through
        // openNewGameWeb.
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setDialogTitle("提示")
        confirmDialog.setContent("是否进入下一场游戏？")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOkText("确认")
        confirmDialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                EventTracker.reportGameWebNextTap(gId, gamesInfo?.gmgsKey)
                openNewGameWeb()
            }
        })
        confirmDialog.show()
    }

    /**
     * 显示结束游戏
     */
    private fun showEndGameConfirm() {
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setDialogTitle("提示")
        confirmDialog.setContent("确认结束本场游戏？")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOkText("确认")
        confirmDialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                EventTracker.reportGameWebNextTap(gId, gamesInfo?.gmgsKey)
                // Opens a new round right away when the server says the next one is starting;
                // otherwise it stops the current round.
                if (isNextStarting()) {
                    openNewGameWeb()
                } else {
                    stopGameWeb()
                }
            }
        })
        confirmDialog.show()
    }

    fun onStopGameClick() {
        // 参与者和观察者通过关闭处理退出
        if (isSpectator() || isPlayer()) {
            // Players and spectators get the end-and-close wording, while others get the warning
            // that only managers can reopen; both dialogs confirm into closeGame.
            showStopConfirm()
        } else {
            showCloseConfirm()
        }
    }

    /**
     * 显示关闭提示
     */
    private fun showForceCloseConfirm() {
        // Used by the spectator close button bound in bindButtonsOnPlaying.
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setDialogTitle("强制关闭游戏")
        confirmDialog.setContent("确认强制关闭游戏?")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOkText("确认")
        confirmDialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeGame()
            }
        })
        confirmDialog.show()
    }

    /**
     * 当前已加载的游戏地址
     */
    private var gameUrl: String? = null

    /**
     * 以类似浏览器的方式展示游戏,只加载新的游戏地址,如果地址相同不刷新
     */
    fun showGame(gameUrl: String?) {
        // Works like a browser tab: an empty URL or the URL already loaded is ignored, so repeated
        // binds with unchanged data do not reload the page.
        if (TextUtils.isEmpty(gameUrl)) {
            Logger.w("showGame() - 游戏网址为空不重新加载")
            return
        }
        if (TextUtils.equals(this.gameUrl, gameUrl)) {
            Logger.w("showGame() - 游戏网址相同不重新加载")
            return
        }
        // Stored before loading; the non-null assertion below holds because the empty check above
        // already returned for null.
        this.gameUrl = gameUrl
        val gameContainer = findViewById<FrameLayout>(ViewIds.webGameContainer)
        GameWebManager.showGame(gameContainer, this.gameUrl!!)
    }

    /**
     * 房主使用逻辑
     */
    private fun bindButtonsForStatus() {
        // 准备状态按钮显示
        if (webStatus == 0) {
            // Status 0: the switch button fetches the next subject page and shows only when the
            // server reports another subject, and start goes through the points notice before
            // startGameWeb.
            val stopGameTv = findViewById<TextView>(ViewIds.changeOneTv)
            stopGameTv.text = "换一个"
            val startGameTv = findViewById<TextView>(ViewIds.startGameTv)
            startGameTv.text = "开始游戏"
            // 更换游戏
            stopGameTv.setOnQuickClickListener {
                getGameWebList(true)
            }
            if (hasNextGame()) {
                stopGameTv.setVisible()
            } else {
                stopGameTv.setGone()
            }
            // 开始游戏
            startGameTv.setOnQuickClickListener {
                showQuitDialog()
            }
        }
        // 游戏状态按钮显示
        else if (webStatus == 1) {
            // 重开游戏
            val stopGameTv = findViewById<TextView>(ViewIds.changeOneTv)
            // Status 1: the switch slot becomes restart, and the start slot enters the game,
            // hidden when no show mode is set.
            stopGameTv.text = "重开游戏"
            stopGameTv.setVisible()
            stopGameTv.setOnQuickClickListener {
                showEndGameConfirm()
            }
            // 进入游戏
            val enterGameTv = findViewById<TextView>(ViewIds.startGameTv)
            enterGameTv.text = enterWebGameShowText
            if (hasShowMode()) {
                enterGameTv.setVisible()
            } else {
                enterGameTv.setGone()
            }
            enterGameTv.setOnQuickClickListener {
                invokeEnterCallback()
            }
        }
        // 结束状态按钮显示
        else if (webStatus == 2) {
            // Status 2: the switch slot is hidden and the start slot asks to open the next round.
            // For any other status, such as -1, no branch runs and the labels and listeners from
            // the last binding stay.
            findViewById<TextView>(ViewIds.changeOneTv).setGone()
            val enterGameTv = findViewById<TextView>(ViewIds.startGameTv)
            enterGameTv.text = "下一局"
            enterGameTv.setVisible()
            // 下一局
            enterGameTv.setOnQuickClickListener {
                showNextGameConfirm()
            }
        }
        // The close button is rebound on every call, whatever the status.
        val endGameTv = findViewById<TextView>(ViewIds.stopWebGameTv)
        endGameTv.text = "关闭游戏"
        endGameTv.setOnQuickClickListener {
            onStopGameClick()
        }
    }

    private fun bindStartButtonForStatus1() {
        // 游戏状态按钮显示
        if (webStatus == 1) {
            // 进入游戏
            val enterGameTv = findViewById<TextView>(ViewIds.startGameTv)
            // Users who are neither host nor spectator get the enter button only in status 1,
            // shown even when show mode is 0; in other statuses it stays hidden from
            // setViewStatus.
            enterGameTv.setVisible()
            enterGameTv.text = enterWebGameShowText
            enterGameTv.setOnQuickClickListener {
                invokeEnterCallback()
            }
        }
    }

    fun reportClick() {
        // Invoked from the rule popup callback with the current game key.
        GameRoleHelper.resolveGameBo(gamesInfo?.gmgsKey)
    }

    /**
     * 绑定游戏过程中显示信息
     */
    private fun bindButtonsOnPlaying() {
        // 游戏状态按钮显示
        if (webStatus == 1) {
            // 进入游戏
            val enterGameTv = findViewById<TextView>(ViewIds.startGameTv)
            enterGameTv.text = enterWebGameShowText
            if (hasShowMode()) {
                enterGameTv.setVisible()
            } else {
                enterGameTv.setGone()
            }
            enterGameTv.setOnQuickClickListener {
                invokeEnterCallback()
            }
        }
        // 游戏参与者和观察者显示关闭按钮
        val endGameTv = findViewById<TextView>(ViewIds.stopWebGameTv)
        // Spectators close through the force-close dialog, which also ends in closeGame.
        endGameTv.text = "关闭游戏"
        endGameTv.setOnQuickClickListener {
            showForceCloseConfirm()
        }
    }

    /**
     * 确认结束并关闭游戏
     */
    private fun showStopConfirm() {
        // Shown to players and spectators through onStopGameClick.
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setContent("确认结束并关闭游戏?")
        confirmDialog.setDialogTitle("关闭游戏")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOkText("确认")
        confirmDialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeGame()
            }
        })
        confirmDialog.show()
    }

    /**
     * 开始游戏前的提示弹窗
     */
    private fun showQuitDialog() {
        // The dialog gets startGameWeb as its confirm action, so the start request goes out only
        // after the user accepts the notice.
        val dialog = PointsAttentionDialog(context, { startGameWeb() })
        dialog.show()
    }

    /**
     * 显示游戏规则弹窗
     */
    private fun showGameRuleDialog() {
        // The popup takes the room id, the manager id (0 when missing), status, round id, game key
        // and custom URL as they are when it opens.
        TurtleGameMorePopupWindow(
            context,
            gId,
            gamesInfo?.uIdManage ?: 0L,
            webStatus,
            gmgrId,
            gamesInfo?.gmgsKey,
            customUrl
        ).apply {
            callback = {
                reportClick()
            }
        }.showBelow(findViewById<ImageView>(ViewIds.webGameRuleIc))
    }

    /**
     * 通知开始游戏
     */
    fun startGameWeb() {
        // 只有游戏管理者(也就是房主)可以开始游戏
        if (!isHoster()) {
            return
        }
        // The subject and background ids come from gameWebInfo and are null when no subject has
        // been loaded or set.
        EventTracker.reportGameWebStartTap(gId, gamesInfo?.gmgsKey)
        LoadingDialog.show("")
        httpRequest<HttpResult<GameWebStatusBo>>({
            setLoader {
                GameRoomRepository.selectWebQuestion(
                    gamesInfo?.gmgsKey,
                    gamesInfo?.gmgrId,
                    gameWebInfo?.qaId,
                    gameWebInfo?.bgImageId
                )
            }
            setOnFinish {
                LoadingDialog.hide()
            }
            setOnSuccess {
                // 接口成功才展示效果
                setNewWebStatusData(it.data)
            }
            setOnError { code, msg -> context.showToast("$msg") }
        })
    }

    /**
     * 结束游戏
     */
    fun stopGameWeb() {
        // Success changes no local state; the view shows a new status only when one later arrives
        // through setGamesData or getGameWebStatus.
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>>({
            setLoader {
                GameRoomRepository.stopWebGame(
                    gamesInfo?.gmgsKey,
                    gamesInfo?.gmgrId
                )
            }
            setOnFinish {
                LoadingDialog.hide()
            }
            setOnSuccess {
            }
            setOnError { code, msg -> context.showToast("$msg") }
        })
    }

    /**
     * 关闭游戏
     */
    fun closeGame() {
        // The cancel event is reported before the request, so it is sent even if closing fails.
        EventTracker.reportGameWebCancel(gId, gamesInfo?.gmgsKey)
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>>({
            setLoader {
                GameRoomRepository.closeGame(gamesInfo?.gmgrId)
            }
            setOnFinish {
                LoadingDialog.hide()
            }
            setOnSuccess {
                // 接口成功才展示效果
                onFinishGame()
            }
            setOnError { code, msg -> context.showToast("$msg") }
        })
    }

    var onEnterGameCallback: ((showMode: Int, gameUrl: String?) -> Unit)? = null

    fun invokeEnterCallback() {
        // Entering is allowed only in status 1; the callback receives the show mode and the URL
        // currently loaded.
        if (webStatus == 1) {
            onEnterGameCallback?.invoke(showMode, this.gameUrl)
        }
    }

    /**
     * 游戏列表分页游标
     */
    private var nextCursor: String? = null

    /**
     * 是否正在请求游戏列表
     */
    @Volatile
    private var requesting: Boolean = false

    /**
     * 本地不存在才获取当前游戏
     */
    @Synchronized
    private fun tryLoadGameWebList() {
        // 本地已有主题不再获取
        if (this.gameWebInfo != null) {
            return
        }
        // 请求中不重复请求
        if (requesting) {
            return
        }
        // 只在准备中状态获取
        if (webStatus != 0) {
            return
        }
        // Reached only with no subject, no request in flight and status 0; resetting the cursor
        // makes the request start from the first page.
        nextCursor = null
        getGameWebList(false)
    }

    fun getGameWebList(isShowProgress: Boolean) {
        // 没有新主题不展示
        if (!hasNextGame()) {
            return
        }
        // 只有房主才能请求接口
        if (!isHoster()) {
            return
        }
        if (requesting) {
            return
        }
        // Set before the request and cleared in onFinish after both success and error, so taps
        // during a request are dropped.
        requesting = true
        EventTracker.reportGameWebSubjectSwitchTap(gId, gamesInfo?.gmgsKey)
        if (isShowProgress) {
            LoadingDialog.show("")
        }
        httpRequest<HttpResult<HttpListBo<GameWebInfoDataBo>>>({
            setLoader {
                GameRoomRepository.getWebQuestionList(
                    gamesInfo?.gmgsKey,
                    gamesInfo?.gmgrId,
                    nextCursor
                )
            }
            setOnFinish {
                LoadingDialog.hide()
                requesting = false
            }
            setOnSuccess {
                // The returned cursor is kept, so each later tap of the switch button asks for the
                // next page; only the first item is used, and an empty or null list clears the
                // subject.
                nextCursor = it.data.next
                gameWebInfo =
                    it.data.list?.firstOrNull()?.webInfo
                notifySubjectChange()
            }
            setOnError { code, msg ->
                if (isShowProgress) {
                    // Errors stay silent for the automatic load and are shown only when the user
                    // tapped.
                    context.showToast("$msg")
                }
            }
        })
    }

    fun setGamesData(bo: GamesInfoBo?) {
        // Null data is ignored here, unlike bindGamesInfo, which stores it.
        if (null == bo) {
            return
        }
        // 基础版本号一样就不重新赋值/设置UI
        val isEqObject =
            isSameGameData(bo, bo.gmgrId, bo.gamesWebStatus?.getId() ?: -1, bo.gamesWebStatus?.getStatus() ?: -1, bo.gamesWebStatus?.getVersion() ?: -1)
        Logger.d("判断当前数据是否和本地一致 - isEqObject = $isEqObject, status = ${bo.gamesWebStatus?.getStatus()}")
        // 数据一致,无效数据
        if (isEqObject) {
            return
        }
        // 数据有变化时刷新一次游戏状态
        getGameWebStatus()
        // Example: with status 0 stored and status 1 arriving under the same ids, isSameGameData
        // switches a mic user to full screen and returns false, and the fetch above starts; if its
        // response also reports 1, setNewWebStatusData compares it with the 1 stored here and does
        // not switch again.
        this.gmgrId = bo.gmgrId
        this.webId = bo.gamesWebStatus?.getId() ?: -1
        this.webStatus = bo.gamesWebStatus?.getStatus() ?: -1
        this.webVersion = bo.gamesWebStatus?.getVersion() ?: -1
        this.manageUId = bo.uIdManage
        bindGamesInfo(bo)
    }

    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setGId below, which
     * has the same signature.
     */
    @set:JvmName("setGIdValue")
    var gId: Long? = null

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    /**
     * Renamed for the same reason, to avoid a clash with setRole.
     */
    @set:JvmName("setRoleValue")
    var role: Int = 0

    fun setRole(role: Int) {
        this.role = role
        // 切换角色后更新游戏数据和UI
        refreshGameView()
        // Role decides which branch setViewStatus takes, so the page and the buttons are both
        // refreshed on every change.
        setViewStatus()
    }

    private var gamesInfo: GamesInfoBo? = null

    private var gameWebInfo: GameWebInfoBo? = null

    fun setGameWebInfoData(data: GameWebInfoBo) {
        // A subject set here makes tryLoadGameWebList skip its fetch and is sent by startGameWeb.
        gameWebInfo = data
    }

    // 游戏状态记录
    private var gmgrId: Long = -1
    private var webId: Long = -1
    private var webVersion: Int = -1

    /**
     * -1 means no data and matches the fallback used when the status object is missing; the values
     * 0, 1 and 2 select the button layouts above.
     */
    private var webStatus: Int = -1

    // 房主id
    private var manageUId: Long = -1L

}
