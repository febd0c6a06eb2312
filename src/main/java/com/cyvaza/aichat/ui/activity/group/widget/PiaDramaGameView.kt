/*
 * Shows the in-group drama-reading game panel and drives it through server requests. Game data
 * enters through setGamesData, which drops updates whose ids, status and manager uid match the
 * cached copy. For new data it asks the server for the current round and then applies the data.
 * applyGamesInfo caches the key fields, rebuilds the action buttons, rebinds the text and
 * background views, and for a host in status 0 loads a candidate drama. Button taps open confirm
 * dialogs whose requests feed new status back through setNewDramaStatusData, which re-applies it.
 * The view keeps gamesInfo, dramaInfo, dmdaStatus, nextCursor and loading as its shared state.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import coil.request.ImageRequest
import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo
import com.cyvaza.aichat.data.bo.group.GameDramaStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.common.base.CommonConfirmDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GameRoleHelper
import unnamed.GroupGameRoleHelper
import unnamed.GameRoomRepository
import unnamed.GroupVoiceLiveManager
import unnamed.ImageLoaderUtils
import unnamed.ListUtils
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.PointsAttentionDialog
import coil.target.Target
import unnamed.TurtleGameMorePopupWindow
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.isGone
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.toFullImageUrl

class PiaDramaGameView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var gamesInfo: GamesInfoBo? = null //当前展示中的游戏
    /**
     * The JvmName rename keeps this setter's JVM signature apart from the explicit setGId(Long?)
     * below, which would otherwise clash with it.
     */
    @set:JvmName("setGIdValue")
    var gId: Long? = null
    /**
     * Set before a drama list request and cleared in its finish block, so that only one list
     * request runs at a time.
     */
    @Volatile
    private var loading = false

    // 记录基础内容
    private var gmgrId: Long = -1L   // 用于对比当前展示数据，是否和上次展示的一样
    /**
     * Cached with gmgrId and dmdaStatus; isSameGameData compares all three against incoming data.
     */
    private var dmdaGtrrId: Long = -1L
    private var dmdaStatus: Int = -1   // 判断当前的是哪个状态，状态：0=选择剧本；1=已选剧本；
    /**
     * Compared with the incoming dramaStatus.uIdManage, so a change of manager alone is enough to
     * re-apply the data.
     */
    private var dmdaUIdManage: Long = -1L // 管理者UID

    /**
     * Renamed for the same reason as gId, because setRole(Int) is declared explicitly. Roles 2 and
     * 3 change which close dialog appears, and role 3 without host rights still gets a close
     * button.
     */
    @set:JvmName("setRoleValue")
    var role: Int = 0

    /**
     * The last URL handed to loadBgImage, kept so that the same image is not requested again.
     */
    private var bgImageUrl: String? = null
    /**
     * Paging cursor from the last drama list response. Each "换本" tap sends it, so the host moves
     * through pages; refreshDramaListIfIdle resets it to the first page.
     */
    private var nextCursor: String? = null
    /**
     * The candidate drama a host sees while choosing (status 0); starting the game is refused
     * while it is null.
     */
    private var dramaInfo: GameDramaInfoBo? = null
    var onFinishGameCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).apply {
            // The two-argument inflate attaches the layout directly to this FrameLayout.
            inflate(R.layout.view_group_pia_drame_game_layout, this@PiaDramaGameView)
        }
        findViewById<ImageView>(ViewIds.piaDramaGameRuleIc).setOnQuickClickListener {
            showRuleDialog()
        }
    }

    private fun showRuleDialog() {
        // The manager uid falls back to 0 when no game is loaded; the popup's callback opens the
        // rule page.
        val popup = TurtleGameMorePopupWindow(
            context, gId,
            gamesInfo?.getDramaUIdManage() ?: 0L, dmdaStatus,
            gmgrId, gamesInfo?.gmgsKey, GameRoleHelper.getGameBo(gamesInfo?.gmgsKey)?.customUrl
        ).apply {
            callback = {
                openGameRulePage()
            }
        }
        popup.showBelow(findViewById(ViewIds.piaDramaGameRuleIc))
    }

    /**
     * Replaces only the status part of the current game and re-runs the full apply. When gamesInfo
     * is null the assignment is skipped and the views rebind from null data.
     */
    private fun setNewDramaStatusData(data: GameDramaStatusBo?) {
        gamesInfo?.dramaStatus = data
        applyGamesInfo(gamesInfo)
    }

    private fun setGameTitleData(title: String?) {
        // Null and empty titles both become an empty string.
        findViewById<TextView>(ViewIds.piaDramaGameTitleTv).text = if (TextUtils.isEmpty(title)) "" else title
    }

    fun setGamesData(gamesInfoBo: GamesInfoBo?) {
        // Null input is ignored and the previous game stays on screen.
        gamesInfoBo ?: return
        val getGmgrId = gamesInfoBo.gmgrId
        val getDramaGtrrId = gamesInfoBo.getDramaGtrrId()
        val getDramaStatus = gamesInfoBo.getDramaStatus_2()
        val isEqObject = isSameGameData(gamesInfoBo, getGmgrId, getDramaGtrrId, getDramaStatus)
        Logger.d("判断当前数据是否和本地一致 - isEqObject = $isEqObject")
        if (isEqObject) return
        // The data differs from the cache, so the latest round is also requested; its result goes
        // back through setNewDramaStatusData.
        getGameDramaStatus()
        gmgrId = getGmgrId
        dmdaGtrrId = getDramaGtrrId
        dmdaStatus = getDramaStatus
        dmdaUIdManage = gamesInfoBo.getDramaUIdManage()
        applyGamesInfo(gamesInfoBo)
    }

    /**
     * The data counts as the same only if all three basic fields and the manager uid match.
     * Example: the cache holds gmgrId 5, gtrrId 7, status 1 and manager 9, and the new data has
     * the same values with dramaStatus.uIdManage 9, so the result is true. If status becomes 0, or
     * dramaStatus is null, the result is false. The initial -1 values make the first real data
     * always differ.
     */
    private fun isSameGameData(gamesInfoBo: GamesInfoBo, getGmgrId: Long, getDramaGtrrId: Long, getDramaStatus: Int): Boolean {
        val isEqBasis = gmgrId == getGmgrId
                && dmdaGtrrId == getDramaGtrrId
                && dmdaStatus == getDramaStatus
        Logger.d("判断基础内容是否一样 - isEqBasis = $isEqBasis")
        if (!isEqBasis) return false
        val newManagerUid = gamesInfoBo.dramaStatus?.uIdManage
        // A null manager uid never counts as a match, so data without a drama status is always
        // re-applied.
        val isEqManager = newManagerUid != null && dmdaUIdManage == newManagerUid
        Logger.d("判断管理者是否一样 - isEqManager = $isEqManager, oldUId = $dmdaUIdManage, newUId = $newManagerUid")
        if (!isEqManager) return false
        return true
    }

    private fun applyGamesInfo(gamesInfoBo: GamesInfoBo?) {
        Logger.d("onEvalValueData() - gamesInfo.getDramaUIdManage() = ${gamesInfoBo?.getDramaUIdManage()}")
        this.gamesInfo = gamesInfoBo
        // The fields are cached before the refresh calls below because those calls read dmdaStatus
        // and the host flag.
        if (gamesInfoBo != null) {
            gmgrId = gamesInfoBo.gmgrId
            dmdaGtrrId = gamesInfoBo.getDramaGtrrId()
            dmdaStatus = gamesInfoBo.getDramaStatus_2()
            dmdaUIdManage = gamesInfoBo.getDramaUIdManage()
        }
        updateHandleButtons()
        refreshGamesInfoViews()
        // Runs last; it starts a list request only for status 0 with no candidate loaded and no
        // request in flight.
        refreshDramaListIfIdle()
    }

    /**
     * False when no game is loaded, so every button path below treats that case as a non-host.
     */
    private fun isGameHoster() = gamesInfo?.isDramaGameHoster() ?: false
    private val isRoleTwo get() = role == 2
    private val isRoleThree get() = role == 3

    private fun adjustTitleMargin() {
        // An empty source label is hidden and the title gets a 40dp right margin; when the label
        // is shown the margin is 0.
        val dp = if (TextUtils.isEmpty(findViewById<TextView>(ViewIds.piaDramaGameSourceTv).text)) {
            findViewById<TextView>(ViewIds.piaDramaGameSourceTv).setGone()
            ListUtils.dpToPx(40)
        } else {
            findViewById<TextView>(ViewIds.piaDramaGameSourceTv).setVisible()
            0
        }
        findViewById<TextView>(ViewIds.piaDramaGameTitleTv).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                rightMargin = dp
            }.let {
                // Reassigning layoutParams makes the margin change take effect.
                layoutParams = it
            }
        }
    }

    fun setRole(role: Int) {
        this.role = role
        refreshGamesInfoViews()
        updateHandleButtons()
    }


    private fun refreshGamesInfoViews() {
        findViewById<TextView>(ViewIds.choosePiaDramaingTv).apply {
            text = gamesInfo?.getDramaSelectedIngText()
        }
        setGameTitleData(gamesInfo?.getDramaNameText())
        // A host still choosing sees the locally fetched candidate rather than the server's drama
        // text.
        if (isGameHoster() && dmdaStatus == 0) {
            bindGameDramaInfo()
        } else {
            val oldContent = findViewById<TextView>(ViewIds.piaDramaGameContentTv).text
            // Compared before the text is replaced, so the view scrolls back to the top only when
            // the content really changed.
            val isEqContent = TextUtils.equals(oldContent, gamesInfo?.getDramaContentText())
            findViewById<TextView>(ViewIds.piaDramaGameContentTv).text = gamesInfo?.getDramaContentText()
            loadBgImage(gamesInfo?.getDramaBgImageUrl())
            findViewById<TextView>(ViewIds.piaDramaGameSourceTv).text = gamesInfo?.getDramaSrcTextText()
            scrollToTop(isEqContent.not())
        }
        // Statuses other than 0 and 1 leave visibility as it was. In status 0 a non-host sees only
        // the "choosing" text.
        when (dmdaStatus) {
            0 -> {
                if (isGameHoster()) {
                    findViewById<TextView>(ViewIds.choosePiaDramaingTv).setGone()
                    findViewById<TextView>(ViewIds.piaDramaGameTitleTv).setVisible()
                    findViewById<TextView>(ViewIds.piaDramaGameContentTv).setVisible()
                } else {
                    findViewById<TextView>(ViewIds.choosePiaDramaingTv).setVisible()
                    findViewById<TextView>(ViewIds.piaDramaGameTitleTv).setGone()
                    findViewById<TextView>(ViewIds.piaDramaGameContentTv).setGone()
                    findViewById<TextView>(ViewIds.piaDramaGameSourceTv).setGone()
                }
            }

            1 -> {
                findViewById<TextView>(ViewIds.choosePiaDramaingTv).setGone()
                findViewById<TextView>(ViewIds.piaDramaGameTitleTv).setVisible()
                findViewById<TextView>(ViewIds.piaDramaGameContentTv).setVisible()
                findViewById<TextView>(ViewIds.piaDramaGameSourceTv).setVisible()
            }
        }
        adjustTitleMargin()
    }

    private fun updateHandleButtons() {
        when {
            // The host check comes before the role checks, so a host with role 3 still gets all
            // three buttons.
            isGameHoster() -> {
                findViewById<TextView>(ViewIds.finishPiaDramaGameTv).setVisible()
                findViewById<TextView>(ViewIds.startPiaDramaGameTv).setVisible()
                findViewById<TextView>(ViewIds.changeDramaTv).setVisible()
                setupDramaActionButtons()
            }

            // A non-host with role 3 gets only the force-close button.
            isRoleThree -> {
                findViewById<TextView>(ViewIds.startPiaDramaGameTv).setGone()
                findViewById<TextView>(ViewIds.changeDramaTv).setGone()
                findViewById<TextView>(ViewIds.finishPiaDramaGameTv).setVisible()
                setupFinishButtonOnly()
            }

            else -> {
                findViewById<TextView>(ViewIds.startPiaDramaGameTv).setGone()
                findViewById<TextView>(ViewIds.changeDramaTv).setGone()
                findViewById<TextView>(ViewIds.finishPiaDramaGameTv).setGone()
            }
        }
        // The whole button bar is hidden when none of its three buttons is visible.
        if (findViewById<TextView>(ViewIds.finishPiaDramaGameTv).isGone()
            && findViewById<TextView>(ViewIds.startPiaDramaGameTv).isGone()
            && findViewById<TextView>(ViewIds.changeDramaTv).isGone()
        ) {
            findViewById<RelativeLayout>(ViewIds.piaDramaGameHandleLayout).setGone()
        } else {
            findViewById<RelativeLayout>(ViewIds.piaDramaGameHandleLayout).setVisible()
        }
    }

    private fun setupDramaActionButtons() {
        // In status 0 the buttons are start and change-drama. In status 1 the start button turns
        // into "end drama" and change is hidden. Any other status leaves their text and listeners
        // unchanged.
        if (dmdaStatus == 0) {
            findViewById<TextView>(ViewIds.startPiaDramaGameTv).text = "开始游戏"
            findViewById<TextView>(ViewIds.changeDramaTv).text = "换本"
            findViewById<TextView>(ViewIds.startPiaDramaGameTv).setOnQuickClickListener {
                // Starting needs a loaded candidate; it is null while a list request runs or after
                // that request fails.
                if (dramaInfo == null) {
                    ToastUtils.showToast(context, "获取剧情失败，无法开始游戏")
                } else {
                    showStartDramaConfirm()
                }
            }
            findViewById<TextView>(ViewIds.changeDramaTv).setOnQuickClickListener {
                getGameDramaList()
            }
        } else if (dmdaStatus == 1) {
            findViewById<TextView>(ViewIds.startPiaDramaGameTv).text = "结束剧本"
            findViewById<TextView>(ViewIds.startPiaDramaGameTv).setOnQuickClickListener {
                showEndDramaDialog()
            }
            findViewById<TextView>(ViewIds.changeDramaTv).setGone()
        }
        findViewById<TextView>(ViewIds.finishPiaDramaGameTv).text = "关闭游戏"
        // The host's close button uses the role-based dialog; all close dialogs end in closeGame.
        findViewById<TextView>(ViewIds.finishPiaDramaGameTv).setOnQuickClickListener {
            onFinishGameClicked()
        }
    }

    // 结束剧本
    private fun showEndDramaDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("结束剧本")
            setContent("确认结束剧本？")
            setCancelText("取消")
            setOkText("确认")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    openNewGameDrama()
                }
            })
            show()
        }
    }

    private fun openNewGameDrama() {
        // Clearing the candidate lets refreshDramaListIfIdle load a fresh list if the new status
        // comes back as 0.
        dramaInfo = null
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.createDramaGame(gamesInfo?.gmgrId) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess { setNewDramaStatusData(it.data) }
            setOnError { _, error -> ToastUtils.showToast(context, error.toString()) }
        }
    }

    private fun onFinishGameClicked() {
        when {
            // Roles 2 and 3 get the "end and close" wording; everyone else gets the warning that
            // only managers can reopen.
            isRoleThree || isRoleTwo -> showEndAndCloseDialog()
            else -> showCloseGameDialog()
        }
    }

    /**
     * Used only for a non-host with role 3; the button opens the force-close dialog.
     */
    private fun setupFinishButtonOnly() {
        findViewById<TextView>(ViewIds.finishPiaDramaGameTv).text = "关闭游戏"
        findViewById<TextView>(ViewIds.finishPiaDramaGameTv).setOnQuickClickListener {
            showForceCloseDialog()
        }
    }

    private fun openGameRulePage() {
        GroupGameRoleHelper.showGameRule(gamesInfo?.gmgsKey)
    }

    private fun showForceCloseDialog() {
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
            show()
        }
    }

    private fun showEndAndCloseDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("关闭游戏")
            setContent("确认结束并关闭游戏?")
            setCancelText("取消")
            setOkText("确认")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    closeGame()
                }
            })
            show()
        }
    }

    private fun showCloseGameDialog() {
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
            show()
        }
    }

    /**
     * Replaces the drama text with the network error view after a failed list load.
     */
    private fun showNetErrorState() {
        findViewById<TextView>(ViewIds.netErrorView).setVisible()
        findViewById<TextView>(ViewIds.piaDramaGameTitleTv).setGone()
        findViewById<TextView>(ViewIds.piaDramaGameContentTv).setGone()
        findViewById<TextView>(ViewIds.piaDramaGameSourceTv).setGone()
    }

    /**
     * Undoes showNetErrorState and recomputes the title margin for the current source text.
     */
    private fun showContentViews() {
        findViewById<TextView>(ViewIds.netErrorView).setGone()
        findViewById<TextView>(ViewIds.piaDramaGameTitleTv).setVisible()
        findViewById<TextView>(ViewIds.piaDramaGameContentTv).setVisible()
        adjustTitleMargin()
    }

    private fun showStartDramaConfirm() {
        // The block passed to the dialog restores the content views and then asks the server to
        // start the drama.
        PointsAttentionDialog(context) {
            showContentViews()
            startGameDrama()
        }.show()
    }

    private fun startGameDrama() {
        // Returns at once for non-hosts. The request sends the chosen drama id and background
        // image id, and the returned status is applied.
        if (!isGameHoster()) return
        EventTracker.reportGameDramaStartTap(gId)
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.selectDramaQuestion(gamesInfo?.gmgrId, dramaInfo?.gdqaId, dramaInfo?.bgImageId) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess { setNewDramaStatusData(it.data) }
            setOnError { _, error -> ToastUtils.showToast(context, error.toString()) }
        }
    }

    /**
     * Binds the candidate drama. A null dramaInfo clears the title, content and source text.
     */
    private fun bindGameDramaInfo() {
        val oldContent = findViewById<TextView>(ViewIds.piaDramaGameContentTv).text
        val isEqContent = TextUtils.equals(oldContent, dramaInfo?.content)
        setGameTitleData(dramaInfo?.name)
        findViewById<TextView>(ViewIds.piaDramaGameContentTv).text = dramaInfo?.content
        loadBgImage(dramaInfo?.bgImage)
        findViewById<TextView>(ViewIds.piaDramaGameSourceTv).text = dramaInfo?.srcTextText
        adjustTitleMargin()
        scrollToTop(isEqContent.not())
    }

    private fun scrollToTop(doScroll: Boolean) {
        // Scrolls smoothly to the top only when the caller saw a content change.
        if (doScroll) findViewById<NestedScrollView>(ViewIds.piaDramaNestedScrollView).smoothScrollTo(0, 0)
    }

    private fun closeGame() {
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.closeGame(gamesInfo?.gmgrId) }
            setOnFinish { LoadingDialog.dismiss() }
            setOnSuccess { onGameClosed() }
            setOnError { _, error -> ToastUtils.showToast(context, error.toString()) }
        }
    }

    /**
     * Clears the shared game info and notifies the owner. The cached keys are reset to -1 so that
     * the next setGamesData is not treated as a repeat.
     */
    private fun onGameClosed() {
        GroupVoiceLiveManager.updateGamesInfo(null)
        onFinishGameCallback?.invoke()

        gamesInfo = null
        dramaInfo = null
        gmgrId = -1L
        dmdaGtrrId = -1L
        dmdaStatus = -1
    }

    private fun loadBgImage(url: String?) {
        // Both the same URL and two nulls skip the reload.
        if (TextUtils.equals(bgImageUrl, url)) return
        bgImageUrl = url
        val loader = ImageLoaderUtils.getImageLoader(context)
        val target = findViewById<RoundedImageView>(ViewIds.piaDramaBgImageIv)
        // The second target() call replaces the plain view target, so the callbacks below decide
        // what is shown, and any failure shows the default background.
        val request = ImageRequest.Builder(target.context)
            .data(url.toFullImageUrl())
            .target(target)
            .target(object : Target {
                override fun onSuccess(result: Drawable) {
                    findViewById<RoundedImageView>(ViewIds.piaDramaBgImageIv)
                        .setImageDrawable(result)
                }

                override fun onError(drawable: Drawable?) {
                    findViewById<RoundedImageView>(ViewIds.piaDramaBgImageIv)
                        .setImageResource(R.drawable.pia_drama_game_default_bg)
                }
            }).build()
        loader.enqueue(request)
    }

    /**
     * A silent background refresh: no loading dialog and no error toast. It runs only for status 0
     * with no candidate and no request in flight, and it starts from the first page.
     */
    @Synchronized
    fun refreshDramaListIfIdle() {
        if (dramaInfo != null) return
        if (loading) return
        if (dmdaStatus != 0) return
        nextCursor = null
        getGameDramaList(false)
    }

    fun getGameDramaList(showLoading: Boolean = true) {
        // Only hosts fetch candidates; the loading flag drops repeated taps while a request is in
        // flight.
        if (!isGameHoster()) return
        if (loading) return
        loading = true
        EventTracker.reportGameDramaContentSwitchTap(gId)
        // Cleared before the request so that "start" is refused until a new candidate arrives.
        dramaInfo = null
        if (showLoading) LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.getDramaQuestionList(gamesInfo?.gmgrId, nextCursor) }
            setOnFinish {
                LoadingDialog.dismiss()
                loading = false
            }
            setOnSuccess {
                // The cursor moves to the next page, so the next "换本" tap shows the first drama of
                // that page.
                nextCursor = it.data.next
                // Only the first item of each page is used; an empty or null list leaves dramaInfo
                // null.
                dramaInfo = it.data.list?.firstOrNull()?.dramaInfo
                bindGameDramaInfo()
                showContentViews()
            }
            setOnError { _, error ->
                if (showLoading) ToastUtils.showToast(context, error.toString())
                showNetErrorState()
            }
        }
    }

    /**
     * Fetches the current round from the server and applies it; the loading dialog is optional and
     * off by default.
     */
    fun getGameDramaStatus(showLoading: Boolean = false) {
        if (showLoading) LoadingDialog.show("")
        requestWithoutOwner {
            setLoader { GameRoomRepository.getDramaRound(gamesInfo?.gmgrId) }
            setOnFinish { if (showLoading) LoadingDialog.dismiss() }
            setOnSuccess { setNewDramaStatusData(it.data) }
            setOnError { _, error -> ToastUtils.showToast(context, error.toString()) }
        }
    }

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    /**
     * Sets a drama directly without the list request and shows it at once.
     */
    fun setGameDramaInfoData(data: GameDramaInfoBo) {
        dramaInfo = data
        bindGameDramaInfo()
        showContentViews()
    }

}
