/*
 * Renders and drives one undercover word game inside a group room, with eight seat views and a row
 * of action buttons whose content depends on whether the local user is the host, a joined player
 * or a watcher. Game snapshots arrive through setGamesData or setNewUndercoverStatusData, and both
 * end in applyGamesInfo. That method caches the round ids, rebinds the seats, rebuilds the buttons
 * and panels, and may fetch a word pair and the player-count reminder. Host actions (swap words,
 * start, next round, publish, close) each post a GameRoomRepository request behind a
 * LoadingDialog, and successful status results re-enter the same apply path. The cached gmgrId,
 * guccId, undercoverStatus and managerId let an unchanged snapshot be skipped, and the dieOut flag
 * switches the action row into an elimination-picking mode.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GameRoleHelper
import unnamed.GroupVoiceLiveManager
import unnamed.ImageLoaderUtils
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.GameRoomRepository
import unnamed.PointsAttentionDialog
import unnamed.TurtleGameMorePopupWindow
import unnamed.AppContext
import unnamed.gone
import unnamed.httpRequest
import unnamed.invisible
import unnamed.isGone
import unnamed.setOnQuickClickListener
import unnamed.toFullImageUrl
import unnamed.toast
import unnamed.visible

/**
 * Owns all game state for the view. Every UI update looks up its child views by id again instead
 * of holding references to them.
 */
class UndercoverGameView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * The setter is renamed for the JVM because the explicit setGId(Long?) below would otherwise
     * clash with the generated property setter of the same signature.
     */
    @set:JvmName("setGIdValue")
    var gId: Long? = null
    /**
     * Latest applied snapshot. It is null before the first apply and after resetGame, and every
     * isGameHoster and isJoinedGame check then reads false.
     */
    var gamesInfo: GamesInfoBo? = null
    /**
     * Word pair the host is currently looking at. tryLoadUndercoverInfo fetches a new pair only
     * while this is null.
     */
    var undercoverInfo: GameUndercoverInfoBo? = null

    // Room state tracking for direct comparison
    private var gmgrId: Long = 0
    /**
     * Set to -1 in init and resetGame, so the first real snapshot never matches the cached state
     * in isSameGameData.
     */
    private var guccId: Long = 0
    /**
     * The code acts on the values 0, 1 and 2. With 0 the host sees the word pair and the others
     * see a waiting panel. With 1 the round runs with eliminate, next and publish actions. With 2
     * only next round is offered. Other values, such as -1, leave the panels and buttons as they
     * were.
     */
    private var undercoverStatus: Int = 0
    /**
     * Compared with the snapshot's uIdManage. A snapshot with no manager id never counts as
     * unchanged.
     */
    private var managerId: Long = 0

    /**
     * Renamed for the JVM for the same reason as gId, since setRole(Int) is declared explicitly
     * below.
     */
    @set:JvmName("setRoleValue")
    var role: Int = 0

    /**
     * True while the action row is in elimination-picking mode. updateActionButtons in status 1
     * keeps showing that mode until resetDieOutActions clears it.
     */
    private var dieOut = false
    /**
     * Reset to null by tryLoadUndercoverInfo before each word fetch it starts.
     */
    var pendingText: String? = null
    /**
     * Guards loadUndercoverInfo against overlapping fetches. It is set before the request and
     * cleared in the request's onFinish hook, so it is volatile for reads from other threads.
     */
    @Volatile
    var requesting: Boolean = false

    /**
     * Yields an empty string when no pair is loaded, so the word labels then show only their
     * prefixes.
     */
    private val undercoverText: String get() = undercoverInfo?.undercover.orEmpty()
    private val civilianText: String get() = undercoverInfo?.civilian.orEmpty()

    /**
     * Last URL handed to loadBackgroundImage, used to skip reloading the same image.
     */
    private var bgImageUrl: String? = null

    /**
     * Invoked by resetGame after the room-level game info has been cleared.
     */
    var onFinishGameCallback: (() -> Unit)? = null

    /**
     * Inflates into this FrameLayout, wires the rule icon, numbers the seats, then sets the -1
     * sentinels so the first incoming snapshot is always applied.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_group_undercover_game_layout, this)
        findViewById<ImageView>(R.id.undercoverGameRuleIc).setOnQuickClickListener {
            showGameRule()
        }
        // user item position
        initUserItems()
        managerId = -1L
        gmgrId = -1L
        guccId = -1L
        undercoverStatus = -1
    }

    /**
     * Keeps at most one seat masked. All eight masks are cleared first, and only the seat that
     * raised the callback is masked again when selected is true.
     */
    fun selectUserItem(itemView: UndercoverGameUserItemView, selected: Boolean) {
        findViewById<UndercoverGameUserItemView>(R.id.userPosA).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosB).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosC).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosD).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosE).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosF).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosG).hideAvatarMask()
        findViewById<UndercoverGameUserItemView>(R.id.userPosH).hideAvatarMask()
        if (selected) {
            itemView.showAvatarMask()
        } else {
            itemView.hideAvatarMask()
        }
    }

    /**
     * Maps seats A through H to positions 1 through 8 and routes each seat's select callback
     * through selectUserItem, so selection stays exclusive.
     */
    fun initUserItems() {
        findViewById<UndercoverGameUserItemView>(R.id.userPosA).position = 1
        findViewById<UndercoverGameUserItemView>(R.id.userPosB).position = 2
        findViewById<UndercoverGameUserItemView>(R.id.userPosC).position = 3
        findViewById<UndercoverGameUserItemView>(R.id.userPosD).position = 4
        findViewById<UndercoverGameUserItemView>(R.id.userPosE).position = 5
        findViewById<UndercoverGameUserItemView>(R.id.userPosF).position = 6
        findViewById<UndercoverGameUserItemView>(R.id.userPosG).position = 7
        findViewById<UndercoverGameUserItemView>(R.id.userPosH).position = 8

        findViewById<UndercoverGameUserItemView>(R.id.userPosA).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosB).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosC).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosD).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosE).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosF).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosG).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
        findViewById<UndercoverGameUserItemView>(R.id.userPosH).onSelectCallback = { v, s ->
            selectUserItem(v, s)
        }
    }

    /**
     * Rebuilds the host action row for the cached status. Each branch reassigns all three
     * listeners and gives hidden buttons an empty lambda, so a handler left from another status
     * cannot fire. Only statuses 0, 1 and 2 are handled. The finish button is relabelled and
     * rebound on every call.
     */
    fun updateActionButtons() {
        val status = undercoverStatus
        
        when (status) {
            0 -> {
                // Status 0 has nothing to eliminate, so that button is hidden and disarmed.
                findViewById<TextView>(R.id.dieOutTv).gone()
                findViewById<TextView>(R.id.nextGameTv).apply { visible() }.text = "换一个"
                findViewById<TextView>(R.id.publishIdentityTv).apply { visible() }.text = "开始游戏"
                findViewById<TextView>(R.id.dieOutTv).setOnQuickClickListener { }
                // Swaps the word pair with a blocking fetch, which shows a dialog and toasts on
                // error.
                findViewById<TextView>(R.id.nextGameTv).setOnQuickClickListener {
                    loadUndercoverInfo(true)
                }
                // The start button goes through a PointsAttentionDialog before endGame sends the
                // chosen pair.
                findViewById<TextView>(R.id.publishIdentityTv).setOnQuickClickListener {
                    showExitConfirm()
                }
            }
            1 -> {
                // A status refresh during elimination mode keeps that mode instead of restoring
                // the normal three buttons.
                if (dieOut) {
                    showDieOutActions()
                } else {
                    findViewById<TextView>(R.id.dieOutTv).apply { visible() }.text = "淘汰"
                    findViewById<TextView>(R.id.nextGameTv).apply { visible() }.text = "下一局"
                    findViewById<TextView>(R.id.publishIdentityTv).apply { visible() }.text = "公布身份"
                    findViewById<TextView>(R.id.dieOutTv).setOnQuickClickListener {
                        showDieOutActions()
                    }
                    findViewById<TextView>(R.id.nextGameTv).setOnQuickClickListener {
                        showNextRoundDialog()
                    }
                    findViewById<TextView>(R.id.publishIdentityTv).setOnQuickClickListener {
                        showPublishDialog()
                    }
                }
            }
            // After publication only next round stays available.
            2 -> {
                findViewById<TextView>(R.id.dieOutTv).gone()
                findViewById<TextView>(R.id.nextGameTv).apply { visible() }.text = "下一局"
                findViewById<TextView>(R.id.publishIdentityTv).gone()
                findViewById<TextView>(R.id.dieOutTv).setOnQuickClickListener { }
                findViewById<TextView>(R.id.nextGameTv).setOnQuickClickListener {
                    showNextRoundDialog()
                }
                findViewById<TextView>(R.id.publishIdentityTv).setOnQuickClickListener { }
            }

        }
        findViewById<TextView>(R.id.finishUndercoverGameTv).text = "关闭游戏"
        findViewById<TextView>(R.id.finishUndercoverGameTv).setOnQuickClickListener {
            onFinishButtonClick()
        }
    }

    /**
     * Enters elimination mode. The seats are flagged, the first button becomes a confirm that
     * leaves the mode, and next and publish stay visible but greyed, with empty listeners that
     * disable them.
     */
    fun showDieOutActions() {
        setDieOutTagStatus(true)
        findViewById<TextView>(R.id.dieOutTv).apply { visible() }.text = "确定"
        findViewById<TextView>(R.id.dieOutTv)
            .setBackgroundResource(R.drawable.shape_white_line_00b578_corner_100)
        findViewById<TextView>(R.id.nextGameTv).apply { visible() }.text = "下一局"
        findViewById<TextView>(R.id.nextGameTv)
            .setBackgroundResource(R.drawable.shape_border_white_line_b1b1b1_radius_100)
        findViewById<TextView>(R.id.publishIdentityTv).apply { visible() }.text = "公布身份"
        findViewById<TextView>(R.id.publishIdentityTv)
            .setBackgroundResource(R.drawable.shape_border_white_line_b1b1b1_radius_100)

        findViewById<TextView>(R.id.dieOutTv).setOnQuickClickListener {
            resetDieOutActions()
        }
        findViewById<TextView>(R.id.nextGameTv).setOnQuickClickListener { }
        findViewById<TextView>(R.id.publishIdentityTv).setOnQuickClickListener { }
    }

    /**
     * Leaves elimination mode. Seat labels are reset and dieOut is cleared before
     * updateActionButtons, because in status 1 a still-true dieOut would send it straight back
     * into showDieOutActions.
     */
    fun resetDieOutActions() {
        resetUserItems()
        setDieOutTagStatus(false)
        // Restores the default backgrounds that showDieOutActions replaced. updateActionButtons
        // does not set backgrounds itself.
        findViewById<TextView>(R.id.dieOutTv)
            .setBackgroundResource(R.drawable.shape_border_white_line_radius_100)
        findViewById<TextView>(R.id.nextGameTv)
            .setBackgroundResource(R.drawable.shape_border_white_line_radius_100)
        findViewById<TextView>(R.id.publishIdentityTv)
            .setBackgroundResource(R.drawable.shape_border_white_line_ff9c18_radius_100)
        updateActionButtons()
    }

    /**
     * The source label is hidden when empty. Otherwise it is shown only to the host while words
     * are being chosen (status 0). It must run after showUndercoverWords sets the text.
     */
    fun updateSourceText() {
        if (findViewById<TextView>(R.id.undercoverGameSourceTv).text.isEmpty()) {
            findViewById<TextView>(R.id.undercoverGameSourceTv).gone()
        } else {
            when (undercoverStatus) {
                0 -> {
                    if (isGameHoster())
                        findViewById<TextView>(R.id.undercoverGameSourceTv).visible()
                    else
                        findViewById<TextView>(R.id.undercoverGameSourceTv).gone()
                }

                else -> findViewById<TextView>(R.id.undercoverGameSourceTv).gone()
            }
        }
    }

    /**
     * Works in two passes. The first picks the title and background by audience, and the second
     * picks panels by status. Example: a joined player in status 1 gets the joiner title with dark
     * text, and the in-progress panel becomes visible.
     */
    fun updateGameLayout() {
        findViewById<TextView>(R.id.waitForHosterTv).text = gamesInfo?.getUndercoverSelectedIngText()
        // Only the host in status 0 sees the word pair and its background. Everyone else gets the
        // game-wide background.
        if (isGameHoster() && undercoverStatus == 0) {
            showUndercoverWords()
        } else {
            loadBackgroundImage(gamesInfo?.getUndercoverBgImageUrl())

            // Status 2 gives every viewer the host-style title, not only the host.
            if (isGameHoster() || undercoverStatus == 2) {
                // hoster
                findViewById<TextView>(R.id.titleShowWordTv).let {
                    it.text = gamesInfo?.getShowGameHosterText()
                    it.setBackgroundResource(R.drawable.game_part_user_bg_2)
                    it.setTextColor(AppContext.getColor(R.color.white))
                }
            } else {
                // joiner
                if (isJoinedGame()) {
                    findViewById<TextView>(R.id.titleShowWordTv).let {
                        it.text = gamesInfo?.getShowGameJoinerText()
                        it.setBackgroundResource(R.drawable.game_part_user_bg_1)
                        it.setTextColor(AppContext.getColor(R.color.color121212))
                    }
                } else {
                    // watcher
                    findViewById<TextView>(R.id.titleShowWordTv).let {
                        it.text = "观战中，你可以在下一局加入游戏"
                        it.setBackgroundResource(R.drawable.game_part_user_bg_2)
                        it.setTextColor(AppContext.getColor(R.color.white))
                    }
                }
            }
        }

        // Panel visibility follows the status alone. Statuses 1 and 2 show the same panels and
        // differ only in title and buttons.
        when (undercoverStatus) {
            0 -> {
                findViewById<LinearLayout>(R.id.undercoverBeingLayout).gone()
                findViewById<TextView>(R.id.titleShowWordTv).gone()
                if (isGameHoster()) {
                    findViewById<LinearLayout>(R.id.showHostChooseWordsLayout).visible()
                    findViewById<LinearLayout>(R.id.commonUserWaitLayout).gone()
                } else {
                    findViewById<LinearLayout>(R.id.showHostChooseWordsLayout).gone()
                    findViewById<LinearLayout>(R.id.commonUserWaitLayout).visible()
                }
            }

            1 -> {
                findViewById<LinearLayout>(R.id.showHostChooseWordsLayout).gone()
                findViewById<LinearLayout>(R.id.commonUserWaitLayout).gone()

                findViewById<LinearLayout>(R.id.undercoverBeingLayout).visible()
                findViewById<TextView>(R.id.titleShowWordTv).visible()
            }

            2 -> {
                findViewById<LinearLayout>(R.id.showHostChooseWordsLayout).gone()
                findViewById<LinearLayout>(R.id.commonUserWaitLayout).gone()

                findViewById<LinearLayout>(R.id.undercoverBeingLayout).visible()
                findViewById<TextView>(R.id.titleShowWordTv).visible()
            }
        }
        // Runs last because the source label depends on both the status and the host check.
        updateSourceText()
    }

    /**
     * Entering the mode twice returns early, so showDieOutActions called again through
     * updateActionButtons does not push the flag to the seats again. Leaving always reaches all
     * eight seats.
     */
    private fun setDieOutTagStatus(dieOutTag: Boolean) {
        if (dieOut && dieOutTag) return
        dieOut = dieOutTag
        findViewById<UndercoverGameUserItemView>(R.id.userPosA).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosB).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosC).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosD).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosE).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosF).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosG).setDieOutTagStatus(dieOutTag)
        findViewById<UndercoverGameUserItemView>(R.id.userPosH).setDieOutTagStatus(dieOutTag)
    }

    /**
     * Calls setGameUndercoverLabel with no arguments on every seat. resetDieOutActions calls it
     * when leaving elimination mode.
     */
    fun resetUserItems() {
        findViewById<UndercoverGameUserItemView>(R.id.userPosA).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosB).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosC).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosD).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosE).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosF).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosG).setGameUndercoverLabel()
        findViewById<UndercoverGameUserItemView>(R.id.userPosH).setGameUndercoverLabel()
    }

    /**
     * Each seat receives the whole snapshot plus its own position entry. A null snapshot binds
     * nulls to all eight seats.
     */
    fun bindUserPositions() {
        val data = gamesInfo
        findViewById<UndercoverGameUserItemView>(R.id.userPosA).bindData(
            data,
            data?.undercoverStatus?.posA
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosB).bindData(
            data,
            data?.undercoverStatus?.posB
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosC).bindData(
            data,
            data?.undercoverStatus?.posC
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosD).bindData(
            data,
            data?.undercoverStatus?.posD
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosE).bindData(
            data,
            data?.undercoverStatus?.posE
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosF).bindData(
            data,
            data?.undercoverStatus?.posF
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosG).bindData(
            data,
            data?.undercoverStatus?.posG
        )
        findViewById<UndercoverGameUserItemView>(R.id.userPosH).bindData(
            data,
            data?.undercoverStatus?.posH
        )
    }

    /**
     * Resolves the minimum player count for the reminder. With no key it uses 5. A GameBo cached
     * by GameRoleHelper supplies its roomNum directly. Otherwise the game is fetched by key, and
     * on failure the reminder text stays unchanged.
     */
    private fun getGameInfoData() {
        val gmgsKey = gamesInfo?.gmgsKey
        if (TextUtils.isEmpty(gmgsKey)) {
            setGameReminderText(5)
        } else {
            val gameInfo = GameRoleHelper.getGameBo(gmgsKey)
            if (gameInfo != null) {
                setGameReminderText(gameInfo.roomNum)
            } else {
                httpRequest<HttpResult<GameBo>> {
                    loader { GameRoomRepository.getGameByKey(gmgsKey) }
                    onSuccess { setGameReminderText(it.data?.roomNum) }
                }
            }
        }
    }

    /**
     * With no snapshot held, the safe call drops the status and applyGamesInfo(null) rebinds the
     * seats with nulls.
     */
    fun setNewUndercoverStatusData(data: GameUndercoverStatusBo?) {
        gamesInfo?.undercoverStatus = data
        applyGamesInfo(gamesInfo)
    }

    /**
     * Also switches the background to the pair's own image. After resetGame the pair is null, so
     * the labels keep only their prefixes.
     */
    fun showUndercoverWords() {
        findViewById<TextView>(R.id.undercoverTextShowTv).text = "卧底词：$undercoverText"
        findViewById<TextView>(R.id.civilianTextShowTv).text = "平民词：$civilianText"
        loadBackgroundImage(undercoverInfo?.bgImage)
        findViewById<TextView>(R.id.undercoverGameSourceTv).text = undercoverInfo?.getSrcTextText()
        updateSourceText()
    }

    /**
     * Null-safe: with no snapshot the user is never treated as host.
     */
    fun isGameHoster(): Boolean {
        return gamesInfo?.isUndercoverGameHoster() == true
    }

    fun isJoinedGame(): Boolean {
        return gamesInfo?.isJoinUndercoverGame() == true
    }

    /**
     * Roles 2 and 3 are the only role values this class interprets. The role comes from setRole.
     */
    fun isRoleCivilian(): Boolean {
        return role == 2
    }

    fun isRoleUndercover(): Boolean {
        return role == 3
    }

    /**
     * Unchanged means the three cached ids match and the snapshot carries a manager id equal to
     * the cached one. Example: cached (gmgrId 10, guccId 7, status 1, manager 42) against a
     * snapshot with 10, 7, 2 fails at the first check because of the status.
     */
    fun isSameGameData(gi: GamesInfoBo, gmgrId: Long, guccId: Long, undStatus: Int): Boolean {
        val isEqBasis = this.gmgrId == gmgrId && this.guccId == guccId && this.undercoverStatus == undStatus
        Logger.info("判断基础内容是否一样 - isEqBasis = ${isEqBasis}")
        if (!isEqBasis) return false

        val newManager = gi.undercoverStatus?.uIdManage
        val isEqManager = newManager != null && this.managerId == newManager
        Logger.info("判断管理者是否一样 - isEqManager = ${isEqManager}")
        if (!isEqManager) return false

        return true
    }

    /**
     * Caches are written before the UI refresh because updateBottomButtons, updateGameLayout and
     * tryLoadUndercoverInfo all read undercoverStatus. A null argument keeps the previously cached
     * ids.
     */
    fun applyGamesInfo(gamesInfo: GamesInfoBo?) {
        this.gamesInfo = gamesInfo
        if (gamesInfo != null) {
            this.gmgrId = gamesInfo.gmgrId
            this.guccId = gamesInfo.getUndercoverGuccId()
            this.undercoverStatus = gamesInfo.getUndercoverStatus_2()
            this.managerId = gamesInfo.getUndercoverUIdManage()
        }

        bindUserPositions()
        updateBottomButtons()
        updateGameLayout()
        // Fetches a word pair only for the host in status 0 when no pair is held, so calling it on
        // every apply costs nothing otherwise.
        tryLoadUndercoverInfo()
        getGameInfoData()
    }

    /**
     * Clears the room-level game info and notifies the owner first, then drops the local snapshot,
     * the word pair and the dieOut flag, and returns the ids to their -1 sentinels.
     */
    fun resetGame() {
        EventTracker.reportGameUndercoverCancelTap(gId)
        GroupVoiceLiveManager.updateGamesInfo(null)
        onFinishGameCallback?.invoke()
        
        dieOut = false
        gamesInfo = null
        undercoverInfo = null
        gmgrId = -1L
        guccId = -1L
        undercoverStatus = -1
        
        // With undercoverInfo now null, this empties the word labels and passes a null background
        // URL.
        showUndercoverWords()
    }

    /**
     * Non-blocking status refresh: no loading dialog is shown, but errors are still toasted.
     */
    fun loadStatusSilently() {
        loadGameStatus()
    }

    /**
     * The old pair is cleared first so that, if the returned status is 0, tryLoadUndercoverInfo
     * inside applyGamesInfo can fetch a fresh pair.
     */
    fun startNextRound() {
        undercoverInfo = null
        EventTracker.reportGameUndercoverNextTap(gId)
        LoadingDialog.show("")
        httpRequest<HttpResult<GameUndercoverStatusBo>> {
            loader { GameRoomRepository.createUndercoverGame(gamesInfo?.gmgrId) }
            onFinish { LoadingDialog.hide() }
            onSuccess {
                setNewUndercoverStatusData(it.data)
            }
            onError { _, msg ->
                toast(msg)
            }
        }
    }

    /**
     * Synchronized on the view together with the volatile requesting flag, so two applies close
     * together start at most one fetch. It is non-blocking, and errors stay silent.
     */
    @Synchronized
    fun tryLoadUndercoverInfo() {
        if (undercoverInfo != null || requesting) return
        if (undercoverStatus != 0) return

        pendingText = null
        loadUndercoverInfo(false)
    }

    /**
     * Only a successful close resets local state. A failure toasts and leaves the game as it was.
     */
    fun closeGame() {
        EventTracker.reportGameDramaCancelTap(gId)
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>> {
            loader { GameRoomRepository.closeGame(gamesInfo?.gmgrId) }
            onFinish { LoadingDialog.hide() }
            onSuccess {
                resetGame()
            }
            onError { _, msg ->
                toast(msg)
            }
        }
    }

    /**
     * block only controls the loading dialog. Success always goes through
     * setNewUndercoverStatusData and so through applyGamesInfo.
     */
    fun loadGameStatus(block: Boolean = false) {
        if (block) {
            LoadingDialog.show("")
        }

        httpRequest<HttpResult<GameUndercoverStatusBo>> {
            loader { GameRoomRepository.getUndercoverRoundStatus(gamesInfo?.gmgrId) }
            onFinish { if (block) LoadingDialog.hide() }
            onSuccess { setNewUndercoverStatusData(it.data) }
            onError { _, msg -> toast(msg) }
        }
    }

    /**
     * Host-only, and at most one fetch at a time. The swap event is reported for both blocking and
     * background fetches.
     */
    fun loadUndercoverInfo(block: Boolean) {
        if (!isGameHoster() || requesting) return
        requesting = true
        EventTracker.reportUndercoverWordsSwitch(gId)
        
        if (block) {
            LoadingDialog.show("")
        }

        httpRequest<HttpResult<HttpListBo<GameUndercoverInfoDataBo>>> {
            loader { GameRoomRepository.getUndercoverQuestionList(gamesInfo?.gmgrId, null) }
            // The dialog is hidden here even for non-blocking calls, which never showed it.
            onFinish {
                requesting = false
                LoadingDialog.hide()
            }
            onSuccess {
                // Takes the first entry only. For a list [A, B], A's pair is shown. An empty list
                // or a missing pair keeps the previous pair on screen.
                val info = it.data?.list?.firstOrNull()?.undercoverInfo
                if (info != null) {
                    undercoverInfo = info
                    showUndercoverWords()
                }
            }
            onError { _, msg ->
                if (block) {
                    toast(msg)
                }
            }
        }
    }

    /**
     * Sorts users into three audiences. The host gets the full row plus actions. Role 3 gets only
     * a close button that opens the force-close dialog. Everyone else gets an invisible close
     * button and no actions.
     */
    fun updateBottomButtons() {
        if (isGameHoster()) {
            findViewById<TextView>(R.id.finishUndercoverGameTv).visible()
            findViewById<TextView>(R.id.publishIdentityTv).visible()
            findViewById<TextView>(R.id.nextGameTv).visible()
            findViewById<TextView>(R.id.dieOutTv).visible()
            // Runs after the blanket visible() calls so that status-specific hiding, such as the
            // eliminate button in status 0, wins.
            updateActionButtons()
        } else if (isRoleUndercover()) {
            findViewById<TextView>(R.id.finishUndercoverGameTv).visible()
            findViewById<TextView>(R.id.publishIdentityTv).gone()
            findViewById<TextView>(R.id.nextGameTv).gone()
            findViewById<TextView>(R.id.dieOutTv).gone()
            updateFinishedButtons()
        } else {
            findViewById<TextView>(R.id.finishUndercoverGameTv).invisible()
            findViewById<TextView>(R.id.publishIdentityTv).gone()
            findViewById<TextView>(R.id.nextGameTv).gone()
            findViewById<TextView>(R.id.dieOutTv).gone()
        }
        // The bar becomes invisible only when all four buttons are GONE. An INVISIBLE button does
        // not count as gone.
        if (findViewById<TextView>(R.id.finishUndercoverGameTv).isGone() && 
            findViewById<TextView>(R.id.publishIdentityTv).isGone() && 
            findViewById<TextView>(R.id.nextGameTv).isGone() && 
            findViewById<TextView>(R.id.dieOutTv).isGone()) {
            findViewById<RelativeLayout>(R.id.undercoverBottomLayout).invisible()
        } else {
            findViewById<RelativeLayout>(R.id.undercoverBottomLayout).visible()
        }
    }

    /**
     * Disarms the three action buttons, which the role-3 branch hides, and points the close button
     * at the force-close dialog.
     */
    fun updateFinishedButtons() {
        findViewById<TextView>(R.id.dieOutTv).setOnQuickClickListener { }
        findViewById<TextView>(R.id.nextGameTv).setOnQuickClickListener { }
        findViewById<TextView>(R.id.publishIdentityTv).setOnQuickClickListener { }
        findViewById<TextView>(R.id.finishUndercoverGameTv).text = "关闭游戏"
        findViewById<TextView>(R.id.finishUndercoverGameTv).setOnQuickClickListener {
            showForceCloseDialog()
        }
    }

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    /**
     * Ignores null and unchanged snapshots. Otherwise it starts an async status fetch, applies the
     * snapshot right away, and later reapplies when the fetched status arrives through
     * setNewUndercoverStatusData.
     */
    fun setGamesData(gamesInfo: GamesInfoBo?) {
        if (gamesInfo == null) return
        
        val gmgrId = gamesInfo.gmgrId
        val guccId = gamesInfo.getUndercoverGuccId()
        val undStatus = gamesInfo.getUndercoverStatus_2()

        val isEqObject = isSameGameData(gamesInfo, gmgrId, guccId, undStatus)
        Logger.info("判断当前数据是否和本地一致 - isEqObject = $isEqObject")
        
        if (isEqObject) {
            return
        }

        loadGameStatus()
        this.gmgrId = gmgrId
        this.guccId = guccId
        this.undercoverStatus = undStatus
        this.managerId = gamesInfo.getUndercoverUIdManage()
        
        applyGamesInfo(gamesInfo)
    }

    /**
     * Role affects both the title and which buttons exist, so both are refreshed.
     */
    fun setRole(role: Int) {
        this.role = role

        updateGameLayout()
        updateBottomButtons()
    }

    /**
     * Lets a caller push a pair directly. It bypasses the requesting guard and is displayed at
     * once.
     */
    fun setGameUndercoverInfoData(undercoverInfo: GameUndercoverInfoBo) {
        this.undercoverInfo = undercoverInfo
        showUndercoverWords()
    }

    /**
     * Same URL means no reload, and TextUtils.equals treats two nulls as equal. The URL is cached
     * before the load, so a failed image is not retried for the same URL.
     */
    fun loadBackgroundImage(bgImage: String?) {
        if (TextUtils.equals(this.bgImageUrl, bgImage)) return
        this.bgImageUrl = bgImage
        findViewById<RoundedImageView>(R.id.undercoverBgImageIv).let {
            val url = bgImage.toFullImageUrl()
            val loader: ImageLoader = ImageLoaderUtils.getImageLoader(context)
            val builder = ImageRequest.Builder(it.context).data(url).target(it)
            // This custom Target replaces the ImageView target set on the line above, because only
            // the last target on a Coil builder is used. Errors fall back to the bundled default
            // background.
            builder.target(object : Target {
                override fun onSuccess(result: Drawable) {
                    findViewById<RoundedImageView>(R.id.undercoverBgImageIv)
                        .setImageDrawable(result)
                }

                override fun onError(error: Drawable?) {
                    findViewById<RoundedImageView>(R.id.undercoverBgImageIv)
                        .setImageResource(R.drawable.undercover_game_bg_default_bg)
                }
            })
            loader.enqueue(builder.build())
        }
    }

    /**
     * Reached from onFinishButtonClick when the local role is neither 2 nor 3.
     */
    fun showCloseDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("是否确认关闭")
        dialog.setContent("关闭游戏之后将无法开启，只有管理者才有权限重开游戏")
        dialog.setOkText("确认关闭")
        dialog.setCancelText("取消")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeGame()
            }
        })
        dialog.show()
    }

    /**
     * Used by the role-3 bottom bar from updateFinishedButtons. Confirming calls the same
     * closeGame.
     */
    fun showForceCloseDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("强制关闭游戏")
        dialog.setContent("确认强制关闭游戏?")
        dialog.setCancelText("取消")
        dialog.setOkText("确认")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeGame()
            }
        })
        dialog.show()
    }

    /**
     * Wired to the publish button in status 1 outside elimination mode.
     */
    fun showPublishDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("公布身份")
        dialog.setContent("确认公布身份？")
        dialog.setCancelText("取消")
        dialog.setOkText("确认")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                publishIdentity()
            }
        })
        dialog.show()
    }

    /**
     * Wired to the status-0 start button. Confirming the dialog runs endGame.
     */
    fun showExitConfirm() {
        PointsAttentionDialog(context) {
            endGame()
        }.show()
    }

    /**
     * Success changes nothing locally. The view updates only when a later snapshot or status fetch
     * arrives.
     */
    fun publishIdentity() {
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>> {
            loader { GameRoomRepository.stopUndercoverGame(gamesInfo?.gmgrId) }
            onFinish {
                LoadingDialog.hide()
            }
            onSuccess { }
            onError { _, msg ->
                toast(msg)
            }
        }
    }

    /**
     * Host-only. It sends the current pair's guqaId and bgImageId, which are null when no pair has
     * loaded, and applies the returned status.
     */
    fun endGame() {
        if (!isGameHoster()) return
        
        EventTracker.reportGameUndercoverStartTap(gId)
        LoadingDialog.show("")
        httpRequest<HttpResult<GameUndercoverStatusBo>> {
            loader { GameRoomRepository.selectUndercoverQuestion(gamesInfo?.gmgrId, undercoverInfo?.guqaId, undercoverInfo?.bgImageId) }
            onFinish {
                LoadingDialog.hide()
            }
            onSuccess {
                setNewUndercoverStatusData(it.data)
            }
            onError { _, msg ->
                toast(msg)
            }
        }
    }

    /**
     * Invoked through the rule popup's callback.
     */
    fun shareGame() {
        val gmsgKey = gamesInfo?.gmgsKey
        GameRoleHelper.resolveGameBo(gmsgKey)
    }

    /**
     * Passes the cached status and gmgrId, which are still -1 before the first snapshot, and a
     * manager uid that defaults to 0.
     */
    fun showGameRule() {
        val creatorUid = gamesInfo?.getUndercoverUIdManage() ?: 0L
        TurtleGameMorePopupWindow(context, gId, creatorUid, undercoverStatus, gmgrId, gamesInfo?.gmgsKey,
            GameRoleHelper.getGameBo(gamesInfo?.gmgsKey)?.customUrl).apply {
            callback = { shareGame() }
        }.showBelow(findViewById<ImageView>(R.id.undercoverGameRuleIc))
    }

    /**
     * Roles 2 and 3 get the end-game dialog and every other role gets the close dialog. Both
     * confirm into closeGame.
     */
    fun onFinishButtonClick() {
        if (isRoleUndercover() || isRoleCivilian()) showEndGameDialog()
        else showCloseDialog()
    }

    fun showEndGameDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setContent("确认结束并关闭游戏?")
        dialog.setDialogTitle("关闭游戏")
        dialog.setCancelText("取消")
        dialog.setOkText("确认")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeGame()
            }
        })
        dialog.show()
    }

    /**
     * Shared by the next-round buttons of statuses 1 and 2.
     */
    fun showNextRoundDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("下一局")
        dialog.setContent("确认进入下一局？")
        dialog.setCancelText("取消")
        dialog.setOkText("确认")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                startNextRound()
            }
        })
        dialog.show()
    }

    /**
     * Null or non-positive counts fall back to 5. Example: null gives 5, 0 gives 5, and 6 stays 6.
     */
    fun setGameReminderText(people: Int?) {
        val requestPeopleCount = if (people == null || people <= 0) 5 else people
        findViewById<TextView>(R.id.gameReminderTextTv).text =
            "上麦用户达${requestPeopleCount}人以上才可开始游戏噢"
    }
}
