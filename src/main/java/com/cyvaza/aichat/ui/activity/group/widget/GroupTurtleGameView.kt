/*
 * Shows a group turtle-soup puzzle game inside a FrameLayout and drives its host controls. Outside
 * data enters through setGamesData, which drops repeats and records the manager id, round id,
 * status and manager uid. Then applyGamesInfo redraws the action buttons and puzzle text and, for
 * the host in status 0, fetches a candidate question. Buttons open confirm dialogs whose actions
 * call GameRoomRepository; status replies pass through setNewTurtleStatusData back into
 * applyGamesInfo, while closing resets local state and fires onFinishGameCallback. gameStatus 0, 1
 * and 2 select the prepare, in-progress and ended layouts, and role together with isHoster decides
 * which buttons show.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import coil.request.ImageRequest
import coil.target.Target
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo
import com.cyvaza.aichat.data.bo.group.GameTurtleStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpResult
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GameRoleHelper
import unnamed.GroupGameRoleHelper
import unnamed.GameRoomRepository
import unnamed.GroupVoiceLiveManager
import unnamed.ImageLoaderUtils
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.PointsAttentionDialog
import unnamed.ToastUtils
import unnamed.TurtleGameMorePopupWindow
import unnamed.ViewIds
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.isGone
import unnamed.toFullImageUrl

/**
 * Inflates its own layout in init, so every findViewById call below resolves to its own children;
 * it holds state for one game at a time, which resetGameState clears.
 */
class GroupTurtleGameView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {
    /**
     * 当前访问的用户身份
     */
    @set:JvmName("setRoleValue")
    var role: Int = 0
    /**
     * Only passed on to EventTracker reports and the rule popup; set through setGId.
     */
    private var groupId: Long? = null
    /**
     * The current game; every request reads gmgrId from it, so while it is null the repository
     * receives a null id. Cleared by resetGameState.
     */
    private var gamesInfo2: GamesInfoBo? = null

    //获取筛选后的海龟汤数据
    private var turtleInfo: GameTurtleInfoBo? = null
    /**
     * Paging cursor from the last question list reply; refreshTurtleList resets it to null to
     * start from the first page, while the swap button keeps it so each tap asks for the next
     * page.
     */
    private var nextCursor: String? = null
    /**
     * Guards against overlapping list requests: set before the request is sent and cleared in its
     * finish handler.
     */
    @Volatile
    private var loading = false
    /**
     * Last background url requested, so loadBgImage skips a repeat load of the same url, null to
     * null included.
     */
    private var bgImageUrl: String? = null

    // 结束游戏回调
    var onFinishGameCallback: (() -> Unit)? = null

    // 记录上一次的数据，用于做判断，避免重复执行类似操作
    private var managerUid: Long = -1L
    /**
     * These -1 values, together with gameStatus and managerUid, mean no game is recorded, so the
     * first setGamesData never matches them.
     */
    private var gameManagerId: Long = -1L
    private var turtleRoundId: Long = -1L
    private var gameStatus: Int = -1

    init {
        // Inflation attaches the layout to this view and must run before any findViewById call.
        LayoutInflater.from(context).inflate(R.layout.view_group_turtle_game_layout, this)

        // The rule icon opens the popup, which is also anchored below this same icon.
        findViewById<ImageView>(ViewIds.turtleGameRuleIc).setOnQuickClickListener {
            showGameRule()
        }
    }

    /**
     * 将滚动条回到顶部
     */
    private fun scrollToTop() {
        val nsvScroll = findViewById<NestedScrollView>(ViewIds.nestedScrollView)
        nsvScroll.smoothScrollTo(0, 0)
    }

    /**
     * 中断游戏
     */
    private fun closeGame() {
        // The dialog is dismissed in the finish handler whether the request succeeds or fails.
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.closeGame(gamesInfo2?.gmgrId) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess {
                // Success clears all local game state and notifies the owner through
                // onFinishGameCallback.
                resetGameState()
            }
            setOnError { _, msg -> ToastUtils.showToast(context, msg.toString()) }
        }
    }

    /**
     * Automatic fetch of a candidate question: it runs only when no question is held, no request
     * is running and the game is in status 0, and it starts from the first page without a loading
     * dialog. Example: the host enters status 0 with turtleInfo null and loading false, so page
     * one is fetched; a second call during that request returns early.
     */
    @Synchronized
    fun refreshTurtleList() {
        if (turtleInfo != null) {
            return
        }
        if (loading) {
            return
        }
        if (gameStatus != 0) {
            return
        }
        nextCursor = null
        getGameTurtleList(false)
    }

    /**
     * 获取筛选后的海龟汤数据
     */
    fun getGameTurtleList(showPop: Boolean = true) {
        // Only the host picks questions, so other users never request the list.
        if (!isHoster()) {
            return
        }
        if (loading) {
            return
        }
        loading = true
        // Cleared before the request so a failed request leaves no old question behind; the start
        // button then shows its failure toast instead of starting.
        turtleInfo = null
        if (showPop) {
            LoadingDialog.show("")
        }
        requestWithoutOwner {
            setLoader { GameRoomRepository.getTurtleQuestionList(gamesInfo2?.gmgrId, nextCursor) }
            // Resetting loading here runs after both success and error, reopening the guard for
            // the next call.
            setOnFinish { 
                LoadingDialog.dismiss()
                loading = false
            }
            setOnSuccess {
                // Saving next lets the next swap tap fetch the following page; only the first item
                // of the page is used, and an empty or null list leaves turtleInfo null.
                nextCursor = it.data.next
                turtleInfo = it.data.list?.firstOrNull()?.turtleInfo
                showTurtleContent()
                showContentViews()
            }
            setOnError { _, msg ->
                if (showPop) {
                    ToastUtils.showToast(context, msg.toString())
                }
                // The error view hides the title, content and source, so showContentViews must run
                // later to bring them back.
                showNetError()
            }
        }
    }

    /**
     * Fetches the current round status and feeds it through setNewTurtleStatusData; showPop only
     * controls the loading dialog, and errors always show a toast.
     */
    fun getGameTurtleStatus(showPop: Boolean = false) {
        if (showPop) {
            LoadingDialog.show("")
        }
        requestWithoutOwner<HttpResult<GameTurtleStatusBo>> {
            setLoader { GameRoomRepository.getTurtleStatus(gamesInfo2?.gmgrId) }
            setOnFinish {
                if (showPop) {
                    LoadingDialog.dismiss()
                }
            }
            setOnSuccess { setNewTurtleStatusData(it.data) }
            setOnError { _, msg -> ToastUtils.showToast(context, msg.toString()) }
        }
    }

    /**
     * 是否与本地记录的数据相同：先比较基础数据，再比较管理者
     */
    private fun isSameGameData(gamesInfoBo: GamesInfoBo, gameMgId: Long, roundId: Long, status: Int): Boolean {
        // Game manager id, round id and status are compared first; any difference means the data
        // is new.
        val isEqBasis = (gameManagerId == gameMgId && turtleRoundId == roundId && gameStatus == status)
        Logger.d("判断基础内容是否一样 - isEqBasis = $isEqBasis")
        if (!isEqBasis) {
            return false
        } else {
            val uIdManage = gamesInfoBo.turtleStatus?.uIdManage
            // A null manager uid counts as different, so data without a turtle status is never
            // treated as a repeat. Example: stored 5/7/1 with uid 9 against incoming 5/7/1 with
            // uid 9 returns true; incoming uid null returns false.
            val isEqManager = (uIdManage != null && managerUid == uIdManage)
            Logger.d("判断管理者是否一样 - isEqManager = $isEqManager")
            if (!isEqManager) {
                return false
            }
        }
        return true
    }

    fun isHoster(): Boolean {
        // No game info means not host.
        return gamesInfo2?.isTurtleGameHoster() ?: false
    }

    /**
     * Roles 2 and 3 get the end-game dialog instead of the close dialog, and role 3 non-hosts also
     * keep the finish button.
     */
    fun isRoleTwo() : Boolean{
        return role == 2
    }

     fun isRoleThree() : Boolean{
         return role == 3
    }

    /**
     * Central redraw path: records ids from the given info, redraws buttons, then texts, and
     * finally may fetch a question. A null argument clears gamesInfo2 but keeps the recorded ids
     * and status.
     */
    private fun applyGamesInfo(gamesInfo: GamesInfoBo?) {
        this.gamesInfo2 = gamesInfo

        gamesInfo?.let {
            gameManagerId = it.gmgrId
            turtleRoundId = it.getGtrrId()
            gameStatus = it.getStatus()
            managerUid = it.getTurtleUIdManage()
        }

        // Buttons and texts both read gameStatus, so the recorded values must be updated before
        // these calls.
        updateHandleButtons()
        updateTurtleViews()
        // Runs last so its status 0 check sees the status just recorded.
        refreshTurtleList()
    }

    // 重置游戏状态
    private fun resetGameState() {
        // Clears the shared game info before notifying the owner, then wipes the local ids so the
        // next setGamesData is never taken as a repeat.
        GroupVoiceLiveManager.updateGamesInfo(null)
        // 执行本地结束逻辑
        onFinishGameCallback?.invoke()
        gamesInfo2 = null
        turtleInfo = null
        gameManagerId = -1
        turtleRoundId = -1
        gameStatus = -1
    }

    // 开启新题
    private fun openNewGameTurtle() {
        // Dropping the current question lets refreshTurtleList fetch a new one if the reply brings
        // the game back to status 0.
        turtleInfo = null
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.createTurtleGame(gamesInfo2?.gmgrId) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess { setNewTurtleStatusData(it.data) }
            setOnError { _, msg -> ToastUtils.showToast(context, msg.toString()) }
        }
    }

    // 房主点击查看汤底-停止后
    private fun showBackToSurface(tvStop: TextView) {
        // Host-side toggle: shows the answer and rebinds the same button to showViewSoupBottom, so
        // each tap flips both the text and the label between answer and puzzle.
        showStoppedContent()
        tvStop.text = "返回汤面"
        tvStop.setOnQuickClickListener {
            showViewSoupBottom(it)
        }
    }

    // 开始状态下点击查看汤底
    private fun showViewSoupBottom(tvStop: TextView) {
        // Puzzle text comes from gamesInfo2, not turtleInfo; the button is rebound back to
        // showBackToSurface.
        showStartContent()
        tvStop.text = "查看汤底"
        tvStop.setOnQuickClickListener {
            showBackToSurface(it)
        }
    }

    // 更新来源/出处，如果为空不显示，反之显示
    private fun updateSourceVisibility() {
        val tvSource = findViewById<TextView>(ViewIds.turtleGameSourceTv)
        // Reads the text already set on the view, so it must run after the source text is written.
        if (TextUtils.isEmpty(tvSource.text)) {
            tvSource.setGone()
        } else {
            tvSource.setVisible()
        }
    }

    /**
     * 根据用户角色及游戏状态显示底部操作按钮
     */
    private fun updateHandleButtons() {
        // The host sees all three buttons, and showGameHosterStatus gives them labels and actions
        // for the current status.
        if (isHoster()) {
            findViewById<TextView>(ViewIds.finishMiniGameTv).setVisible()
            findViewById<TextView>(ViewIds.backStepTv).setVisible()
            findViewById<TextView>(ViewIds.nextOneGameTv).setVisible()
            showGameHosterStatus()
        } else {
            // The next-game button is only for the host.
            findViewById<TextView>(ViewIds.nextGameTv).setGone()
            // Role 3 keeps only the force-close button, plus the back button once the game has
            // ended.
            if (isRoleThree()) {
                findViewById<TextView>(ViewIds.backStepTv).setGone()
                findViewById<TextView>(ViewIds.nextOneGameTv).setGone()
                findViewById<TextView>(ViewIds.finishMiniGameTv).setVisible()
                showFinishedButtons()
            } else {
                // All other users have no buttons, except the back button in status 2.
                findViewById<TextView>(ViewIds.backStepTv).setGone()
                findViewById<TextView>(ViewIds.nextOneGameTv).setGone()
                findViewById<TextView>(ViewIds.finishMiniGameTv).setGone()
                showBackStepButton()
            }
        }

        // Checked after the role branches so a back button shown by showBackStepButton or
        // showFinishedButtons keeps the bar visible. Example: a non-host with role 2 in status 1
        // has all three hidden, so the bar is hidden; in status 2 the back button shows, and so
        // does the bar.
        if (findViewById<TextView>(ViewIds.finishMiniGameTv).isGone()
            && findViewById<TextView>(ViewIds.backStepTv).isGone()
            && findViewById<TextView>(ViewIds.nextOneGameTv).isGone()
        ) {
            findViewById<RelativeLayout>(ViewIds.turtleGameHandleLayout).setGone()
        } else {
            findViewById<RelativeLayout>(ViewIds.turtleGameHandleLayout).setVisible()
        }
    }

    private fun showCloseConfirmDialog() {
        // Confirm leads to closeGame; cancel does nothing.
        CommonConfirmDialog(context).apply {
            setDialogTitle("是否确认关闭")
            setContent("关闭游戏之后将无法开启，只有管理者才有权限重开游戏")
            setOkText("确认关闭")
            setCancelText("取消")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    closeGame()
                }
            })
        }.show()
    }

    /**
     *   <其他人>
     * 房主公布汤底之后，返回汤面可见
     */
    private fun showBackStepButton() {
        // Only in the ended status; otherwise the button stays hidden as updateHandleButtons left
        // it.
        if (gameStatus == 2) {
            findViewById<TextView>(ViewIds.backStepTv).text = "返回汤面"
            findViewById<TextView>(ViewIds.backStepTv).setVisible()
            findViewById<TextView>(ViewIds.backStepTv).setOnQuickClickListener {
                showViewSoupBottom(it)
            }
        }
    }

    private fun showTurtleContent() {
        // Title comes from gamesInfo2 but content, background and source come from the selected
        // question, so this is the host's preview of the picked question.
        findViewById<TextView>(ViewIds.turtleGameTitleTv).text = gamesInfo2?.getStartTitleText()
        findViewById<TextView>(ViewIds.turtleGameContentTv).text = turtleInfo?.content
        loadBgImage(turtleInfo?.bgImage)
        findViewById<TextView>(ViewIds.turtleGameSourceTv).text = turtleInfo?.getSrcTextText()
        updateSourceVisibility()
        scrollToTop()
    }

    // 下一场
    private fun confirmNextGameWithTip() {
        // Used after the answer is published; apart from its wording it does the same as
        // confirmNextGame.
        CommonConfirmDialog(context).apply {
            setDialogTitle("是否进入下一场?")
            setContent("建议确认大家已阅读完汤底再进入下一场哦")
            setCancelText("取消")
            setOkText("确认下一场")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    openNewGameTurtle()
                    EventTracker.reportGameTurtleSoupNextTap(groupId)
                }
            })
        }.show()
    }

    // 进行中状态下进入下一场
    private fun confirmNextGame() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("是否进入下一场?")
            setContent("")
            setCancelText("取消")
            setOkText("确认")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    openNewGameTurtle()
                    EventTracker.reportGameTurtleSoupNextTap(groupId)
                }
            })
        }.show()
    }

    // 关闭游戏
    private fun confirmFinishGame() {
        // Roles 2 and 3 get different dialog wording; every path ends in closeGame.
        if (isRoleThree() || isRoleTwo()) {
            showEndGameDialog()
        } else {
            showCloseConfirmDialog()
        }
    }

    // 强制关闭游戏
    private fun confirmForceCloseGame() {
        // Bound to the finish button for role 3 non-hosts.
        CommonConfirmDialog(context).apply {
            setDialogTitle("强制关闭游戏")
            setContent("确认强制关闭游戏?")
            setCancelText("取消")
            setOkText("确认")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    closeGame()
                }
            })
        }.show()
    }

    /**
     * 停止状态（汤底）
     */
    private fun showStoppedContent() {
        // Answer text comes from gamesInfo2, so it reflects the last status data, not the selected
        // question.
        findViewById<TextView>(ViewIds.turtleGameTitleTv).text = gamesInfo2?.getStopTitleText()
        findViewById<TextView>(ViewIds.turtleGameContentTv).text = gamesInfo2?.getStopTextText()
        scrollToTop()
    }

    /**
     * 给游戏页面设置背景图
     */
    private fun loadBgImage(url: String?) {
        // An equal url skips the reload; because the url is stored before loading, a failed url is
        // not retried until a different one arrives.
        if (TextUtils.equals(bgImageUrl, url)) {
            return
        }
        bgImageUrl = url
        val imageView = findViewById<RoundedImageView>(ViewIds.turtleBgImageIv)
        val realUrl = url.toFullImageUrl()
        // With Coil's builder the second target call replaces the image view target, so this
        // object sets the image itself and falls back to the bundled game background on error.
        ImageLoaderUtils.getImageLoader(context)
            .enqueue(ImageRequest.Builder(
                imageView.context).data(realUrl).target(imageView).target(object : Target {
                override fun onError(error: Drawable?) {
                    findViewById<RoundedImageView>(ViewIds.turtleBgImageIv).setImageResource(
                        R.drawable.group_mini_game_bg
                    )
                }

                override fun onSuccess(result: Drawable) {
                    findViewById<RoundedImageView>(ViewIds.turtleBgImageIv).setImageDrawable(result)
                }
            }).build())
    }

    private fun showEndGameDialog() {
        // Same close action as the other dialogs, with the wording used for roles 2 and 3.
        CommonConfirmDialog(context).apply {
            setContent("确认结束并关闭游戏?")
            setDialogTitle("关闭游戏")
            setCancelText("取消")
            setOkText("确认")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    closeGame()
                }
            })
        }.show()
    }


    private fun showNetError() {
        // Reverse of showContentViews; the choosing tip is left as it is.
        findViewById<TextView>(ViewIds.netErrorView).setVisible()
        findViewById<TextView>(ViewIds.turtleGameTitleTv).setGone()
        findViewById<TextView>(ViewIds.turtleGameContentTv).setGone()
        findViewById<TextView>(ViewIds.turtleGameSourceTv).setGone()
    }

    /**
     * 确认公布汤底
     */
    private fun confirmPublishSoup() {
        // Confirm calls stopGameTurtle, which ends the round on the server.
        CommonConfirmDialog(context).apply {
            setDialogTitle("是否确认公布汤底?")
            setContent("公布后，所有用户都可查看汤底")
            setCancelText("取消")
            setOkText("确认公布")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    stopGameTurtle()
                }
            })
        }.show()
    }

    private fun confirmStartGame() {
        // The passed lambda reveals the content, starts the game with the selected question and
        // reports the tap.
        PointsAttentionDialog(context, { showContentViews()
            startGameTurtle()
            EventTracker.reportGameTurtleSoupStartTap(groupId)
        }).show()
    }

    private fun showGameRule() {
        // Falls back to 0 when no game or manager uid is known.
        val turtleUIdManage = gamesInfo2?.getTurtleUIdManage() ?: 0L
        TurtleGameMorePopupWindow(context, groupId, turtleUIdManage,gameStatus,gameManagerId, gamesInfo2?.gmgsKey,
            GameRoleHelper.getGameBo(gamesInfo2?.gmgsKey)?.customUrl).apply {
            // Each dismissal of the popup opens the game rule view for the current game key.
            setOnDismissListener {
                openGameDetail()
            }
        }.showBelow(findViewById<ImageView>(ViewIds.turtleGameRuleIc))
    }

    private fun openGameDetail() {
        GroupGameRoleHelper.showGameRule(gamesInfo2?.gmgsKey)
    }

    private fun showContentViews() {
        findViewById<TextView>(ViewIds.netErrorView).setGone()
        findViewById<TextView>(ViewIds.turtleGameTitleTv).setVisible()
        findViewById<TextView>(ViewIds.turtleGameContentTv).setVisible()
        updateSourceVisibility()
    }

    // 开始游戏
    private fun startGameTurtle() {
        // Non-hosts cannot start; the held question id and background image id are sent, both null
        // if no question is held.
        if (!isHoster()) {
            return
        }
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader {
                GameRoomRepository.selectTurtleQuestion(
                    gamesInfo2?.gmgrId,
                    turtleInfo?.gtqaId,
                    turtleInfo?.bgImageId
                )
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            // The reply status goes through the same redraw path as a status fetch.
            setOnSuccess { setNewTurtleStatusData(it.data) }
            setOnError { _, msg -> ToastUtils.showToast(context, msg.toString()) }
        }
    }

    // 停止游戏
    private fun stopGameTurtle() {
        LoadingDialog.show("")
        requestWithoutOwner {
            // Publishing the answer uses the same close endpoint as closing the game; nothing in
            // this view changes on success, so it only redraws when later data reaches
            // setGamesData or a status fetch.
            setLoader { GameRoomRepository.closeGame(gamesInfo2?.gmgrId) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess { }
            setOnError { _, msg -> ToastUtils.showToast(context, msg.toString()) }
        }
    }

    /**
     * 更新海龟汤状态数据
     */
    private fun setNewTurtleStatusData(turtleStatusBo: GameTurtleStatusBo?) {
        // Mutates the held game info in place and reruns applyGamesInfo on the same object, so the
        // recorded ids, buttons and texts follow the new status; if gamesInfo2 is null, only the
        // redraw runs.
        gamesInfo2?.turtleStatus = turtleStatusBo
        applyGamesInfo(gamesInfo2)
    }

    fun setGId(gId: Long?) {
        groupId = gId
    }

    /**
     * 设置海龟汤题目数据
     */
    fun setGameTurtleInfoData(data: GameTurtleInfoBo) {
        // Sets a question from outside without touching the loading flag or the cursor.
        this.turtleInfo = data
        this.showTurtleContent()
        this.showContentViews()
    }

    /**
     * 设置本地数据
     */
    fun setGamesData(gamesInfoBo: GamesInfoBo?) {
        // Null input is ignored, so clearing the game goes through resetGameState, not through
        // here.
        if (gamesInfoBo == null) {
            return
        }
        val gmgrId = gamesInfoBo.gmgrId
        val gtrrId = gamesInfoBo.getGtrrId()
        val status = gamesInfoBo.getStatus()
        // Repeated pushes with the same ids, status and manager return early, skipping both the
        // status request and the redraw.
        val isEqObject =isSameGameData(gamesInfoBo, gmgrId, gtrrId, status)
        Logger.d("判断当前数据是否和本地一致 - isEqObject = $isEqObject")
        if (isEqObject) {
            return
        }
        // The status request is asynchronous; its reply redraws again through
        // setNewTurtleStatusData after the immediate redraw below.
        getGameTurtleStatus(false)
        // Recorded here and again, with the same values, inside applyGamesInfo.
        gameManagerId = gmgrId
        turtleRoundId = gtrrId
        gameStatus = status
        managerUid = gamesInfoBo.getTurtleUIdManage()
        applyGamesInfo(gamesInfoBo)
    }

    fun setRole(role: Int) {
        // The property setter is renamed on the JVM because it would otherwise clash with this
        // function; assigning role directly skips the redraw done here.
        this.role = role
        updateTurtleViews()
        updateHandleButtons()
    }

    private fun updateTurtleViews() {
        val tvTips = findViewById<TextView>(ViewIds.choosePuzzleingTv)
        tvTips.text = gamesInfo2?.getSelectedIngText()
        findViewById<TextView>(ViewIds.turtleGameTitleTv).text = gamesInfo2?.getTitleText()
        // The host in prepare status previews the picked question; everyone else sees texts built
        // from gamesInfo2.
        if (isHoster() && gameStatus == 0) {
            showTurtleContent()
        } else {
            findViewById<TextView>(ViewIds.turtleGameContentTv).text = gamesInfo2?.getContentText()
            findViewById<TextView>(ViewIds.turtleGameSourceTv).text = gamesInfo2?.getSrcTextText()
            loadBgImage(gamesInfo2?.getBgImageUrl())
        }
        scrollToTop()
        // Status values other than 0, 1 and 2 leave visibility unchanged.
        when (gameStatus) {
            0 -> { // 状态“准备"
                if (isHoster()) {
                    findViewById<TextView>(ViewIds.choosePuzzleingTv).setGone()
                    findViewById<TextView>(ViewIds.turtleGameTitleTv).setVisible()
                    findViewById<TextView>(ViewIds.turtleGameContentTv).setVisible()
                } else {
                    findViewById<TextView>(ViewIds.choosePuzzleingTv).setVisible()
                    findViewById<TextView>(ViewIds.turtleGameTitleTv).setGone()
                    findViewById<TextView>(ViewIds.turtleGameContentTv).setGone()
                    findViewById<TextView>(ViewIds.turtleGameSourceTv).setGone()
                }
            }

            1 -> { // 状态“进行中"
                findViewById<TextView>(ViewIds.choosePuzzleingTv).setGone()
                findViewById<TextView>(ViewIds.turtleGameTitleTv).setVisible()
                findViewById<TextView>(ViewIds.turtleGameContentTv).setVisible()
                findViewById<TextView>(ViewIds.turtleGameSourceTv).setVisible()
            }

            2 -> { // 状态“结束"
                findViewById<TextView>(ViewIds.choosePuzzleingTv).setGone()
                findViewById<TextView>(ViewIds.turtleGameTitleTv).setVisible()
                findViewById<TextView>(ViewIds.turtleGameContentTv).setVisible()
                findViewById<TextView>(ViewIds.turtleGameSourceTv).setVisible()
            }
        }
        // Runs last, so in status 1 and 2 an empty source is hidden again after being made
        // visible.
        updateSourceVisibility()
    }

    private fun showFinishedButtons() {
        // Role 3 non-host: the back button appears only after the game ends, while the finish
        // button always force-closes.
        if (gameStatus == 2) {
            findViewById<TextView>(ViewIds.backStepTv).text = "返回汤面"
            findViewById<TextView>(ViewIds.backStepTv).setVisible()
            findViewById<TextView>(ViewIds.backStepTv).setOnQuickClickListener {
                showViewSoupBottom(it)
            }
        }
        
        findViewById<TextView>(ViewIds.finishMiniGameTv).text = "关闭游戏"
        findViewById<TextView>(ViewIds.finishMiniGameTv).setOnQuickClickListener {
            confirmForceCloseGame()
        }
    }

    // 显示游戏房主的操作按钮
    fun showGameHosterStatus() {
        // 根据不同状态显示不同按钮（流程）
        Logger.i("showGameHosterStatus - mStatus = ${gameStatus}")
        // Status 0: start with the held question or swap it for another; the next-game button is
        // hidden.
        if (gameStatus == 0) {
            findViewById<TextView>(ViewIds.nextGameTv).setGone()
            findViewById<TextView>(ViewIds.backStepTv).text = "开始游戏"
            findViewById<TextView>(ViewIds.nextOneGameTv).text = "换一个"

            findViewById<TextView>(ViewIds.backStepTv).setOnQuickClickListener {
                // turtleInfo stays null until a list fetch succeeds, and after a failed fetch, so
                // a tap then only shows a toast.
                if (turtleInfo != null) {
                    confirmStartGame()
                } else {
                    ToastUtils.showToast(context, "获取剧情失败，无法开始游戏")
                }
            }
            findViewById<TextView>(ViewIds.nextOneGameTv).setOnQuickClickListener {
                // Shows the loading dialog and uses the saved cursor, so each tap takes the first
                // item of the next page.
                getGameTurtleList()
                EventTracker.reportGameTurtleSoupStorySwitchTap(groupId)
            }
        } else if (gameStatus == 1) {
            // Status 1: toggle to the answer, publish it, or skip to the next game.
            findViewById<TextView>(ViewIds.backStepTv).text = "查看汤底"
            findViewById<TextView>(ViewIds.nextOneGameTv).text = "公布汤底"

            findViewById<TextView>(ViewIds.backStepTv).setOnQuickClickListener {
                showBackToSurface(it)
            }
            findViewById<TextView>(ViewIds.nextOneGameTv).setOnQuickClickListener {
                confirmPublishSoup()
            }

            // 下一场点击
            findViewById<TextView>(ViewIds.nextGameTv).setVisible()
            findViewById<TextView>(ViewIds.nextGameTv).setOnQuickClickListener {
                confirmNextGame()
            }
        } else if (gameStatus == 2) {
            // Status 2: toggle back to the puzzle, or start the next game after a tip dialog.
            findViewById<TextView>(ViewIds.nextGameTv).setGone()
            findViewById<TextView>(ViewIds.backStepTv).text = "返回汤面"
            findViewById<TextView>(ViewIds.nextOneGameTv).text = "下一场"
            findViewById<TextView>(ViewIds.backStepTv).setOnQuickClickListener {
                showViewSoupBottom(it)
            }
            findViewById<TextView>(ViewIds.nextOneGameTv).setOnQuickClickListener {
                confirmNextGameWithTip()
            }
        }

        // Set for every status, including values outside 0 to 2, where the other buttons keep
        // their previous labels and actions.
        findViewById<TextView>(ViewIds.finishMiniGameTv).text = "关闭游戏"
        findViewById<TextView>(ViewIds.finishMiniGameTv).setOnQuickClickListener {
            confirmFinishGame()
            EventTracker.reportGameTurtleSoupCancelTap(groupId)
        }
    }

    /**
     * 开始状态下数据加载
     */
    private fun showStartContent() {
        // Text comes from gamesInfo2, so after a toggle the puzzle shown is the one from the last
        // status data.
        findViewById<TextView>(ViewIds.turtleGameTitleTv).text = gamesInfo2?.getStartTitleText()
        findViewById<TextView>(ViewIds.turtleGameContentTv).text = gamesInfo2?.getStartTextText()
        scrollToTop()
    }

}
