/*
 * A bottom dialog that loads a list of games, lets the user turn voice chat on or off for the
 * chosen game, and asks the repository to create that game for the group. The constructor wires
 * the clicks, subscribes to a group-data event and starts loading the list. Overriding dismiss
 * removes that subscription again. Selecting a game in the adapter sets selectedGame, and that
 * game's isVoiceSelected flag drives the voice checkbox. refreshEnterButtonState keeps the enter
 * button's selected flag, which gates submission, in line with whether the game requires voice. A
 * successful create result is passed to onCreateGame.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.CreateGameDataBo
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.aichat.ui.activity.group.adapter.ChooseGameAdapter
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.dialog_choose_game_layout.*

/**
 * 选择游戏弹窗
 */
class ChooseGameDialog(context: Context, val groupId: Long) : BaseBottomDialog(context) {

    /** 创建游戏成功回调 */
    var onCreateGame: ((CreateGameDataBo) -> Unit)? = null

    /** 选择的游戏 */
    private var selectedGame: GameBo? = null

    /** 观察房间配置变更 */
    private val groupDataObserver = Observer<JoinGroupEvent> { onGroupDataChanged(it) }

    private val adapter = ChooseGameAdapter()

    init {
        // The checkbox starts ticked before any game loads, and loadGameList also marks every
        // fetched game as voice-on, so both defaults agree.
        setVoiceLiveSelected(true)
        updateVoiceLiveViews()

        // The enter button's selected flag acts as its enabled state: while it is unselected, a
        // click only shows a toast.
        enterMiniGameTv.setOnQuickClickListener {
            if (!enterMiniGameTv.isSelected) {
                context.showToast("进入该游戏需勾选开启语聊")
                return@setOnQuickClickListener
            }
            // The dialog is dismissed before the create request starts, which also unregisters the
            // group-data observer.
            dismiss()
            submitSelectedGame()
        }

        startVoiceLiveSelectTv.setOnQuickClickListener {
            setVoiceLiveSelected(!startVoiceLiveSelectTv.isSelected)
            // This writes the toggle back into the current game, so switching away and back
            // restores that game's own choice; nothing is stored if no game is selected yet.
            selectedGame?.isVoiceSelected = startVoiceLiveSelectTv.isSelected
            refreshEnterButtonState()
            if (startVoiceLiveSelectTv.isSelected) {
                EventTracker.reportGroupGameCreateLiveVoiceOnTap(groupId)
            } else {
                EventTracker.reportGroupGameCreateLiveVoiceOffTap(groupId)
            }
        }

        recyclerView.addSpaceDecorationNoContext(ListUtils.dpToPx(8))

        recyclerView.adapter = adapter
        // When no game is selected, or its flag is null, voice falls back to on.
        adapter.selectionListener = { item, _ ->
            selectedGame = item
            setVoiceLiveSelected(selectedGame?.isVoiceSelected ?: true)
            refreshEnterButtonState()
        }

        // observeForever is not bound to a lifecycle, so this observer stays registered until
        // dismiss removes it.
        LiveEventBus.get("join_group_data_change_event", JoinGroupEvent::class.java)
            .observeForever(groupDataObserver)

        // Tapping the error or empty state retries the whole list request.
        multiStateView.getErrorView()?.setOnQuickClickListener {
            loadGameList()
        }
        multiStateView.getEmptyView()?.setOnQuickClickListener {
            loadGameList()
        }

        adjustStateViewHeights()

        loadGameList()
    }

    /**
     * 房间配置变更
     */
    private fun onGroupDataChanged(event: JoinGroupEvent) {
        updateVoiceLiveViews()
        // If group data now holds game info, the user cannot start a game, so the dialog shows the
        // explanation and closes.
        if (GroupVoiceLiveManager.hasGamesInfo()) {
            showCannotStartDialog()
            dismiss()
        }
    }

    /**
     * 调整状态布局的高度
     */
    private fun adjustStateViewHeights() {
        // This gives the loading, error and empty views the same 292dp height; each cast requires
        // MarginLayoutParams.
        val height = ListUtils.dpToPx(292)
        multiStateView.loadingView?.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.height = height
            layoutParams = params
        }
        multiStateView.errorView?.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.height = height
            layoutParams = params
        }
        multiStateView.emptyView?.apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.height = height
            layoutParams = params
        }
    }

    /**
     * 刷新进入按钮状态
     */
    private fun refreshEnterButtonState() {
        // Only a game that requires voice can block entry. For example, with mustVoiceLive true
        // and the checkbox off, the button stays unselected; any other game leaves it selected.
        if (isMustVoiceLive()) {
            enterMiniGameTv.isSelected = startVoiceLiveSelectTv.isSelected
        } else {
            enterMiniGameTv.isSelected = true
        }
    }

    /**
     * 显示游戏列表
     */
    private fun showGameList(list: List<GameBo>) {
        adapter.setNewData(list)
        if (ListUtils.isNotEmpty(list)) {
            multiStateView.showContent()
            // The first game is selected automatically, so the enter button has something to
            // submit.
            adapter.selectItem(0)
        } else {
            multiStateView.showEmpty(R.drawable.ic_empty_zone_icon_120, "抱歉，暂无数据记录")
        }
        // The list is cached even when it is empty.
        GameRoleHelper.cacheGameBos(list)
    }

    fun setVoiceLiveSelected(isSelected: Boolean) {
        startVoiceLiveSelectTv.isSelected = isSelected
        val drawableResId = if (isSelected) R.drawable.group_icon_gou_z else R.drawable.group_icon_gou
        startVoiceLiveSelectTv.setCompoundDrawablesRes(drawableResId)
    }

    private fun updateVoiceLiveViews() {
        val liveManager = GroupVoiceLiveManager
        // In a live room the checkbox is hidden and the mic count is shown instead; the count text
        // is set in both branches.
        if (liveManager.isRoomLive()) {
            startVoiceLiveSelectTv.setGone()
            currentVoiceLiveNumberTv.setVisible()
        } else {
            startVoiceLiveSelectTv.setVisible()
            currentVoiceLiveNumberTv.setGone()
        }
        currentVoiceLiveNumberTv.text = "当前上麦人数：${liveManager.roomPosCount}"
    }

    private fun showCannotStartDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("无法开启游戏")
            setContent("有人正在主持，你可以等待主持人结束，或者你可以要求主持人转让身份")
            setOkText("我知道了")
            setCancelVisible(false)
            show()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Removal is wrapped so that any exception while unregistering cannot escape dismiss,
        // which onGroupDataChanged and the enter button both call.
        try {
            LiveEventBus.get("join_group_data_change_event", JoinGroupEvent::class.java)
                .removeObserver(groupDataObserver)
        } catch (ignore: Exception) {
        }
    }

    private fun submitSelectedGame() {
        // The selection is read from the adapter items' isSelected flags, not from selectedGame;
        // if no item is selected, nothing is sent.
        val selectedGame = adapter.data?.filter { it.isSelected }?.firstOrNull() ?: return
        LoadingDialog.show("")
        requestWithoutOwner {
            onLoader {
                GameRoomRepository.createGame(groupId, selectedGame.gmgsId, getVoiceSelectedState())
            }
            onFinish {
                LoadingDialog.dismiss()
            }
            onSuccess {
                onCreateGame?.invoke(it.data)
            }
            onError { code, msg ->
                handleError(code, msg)
            }
        }

        // Tracking is reported as soon as the request is started, whatever its outcome.
        EventTracker.reportGroupGameCreateEnterTap(groupId, selectedGame.key)
    }

    private fun loadGameList() {
        multiStateView.showLoading()
        requestWithoutOwner {
            onLoader {
                GameRoomRepository.getGameList().apply {
                    // Every fetched game starts with voice on before it reaches the UI.
                    data.list?.forEach { it.isVoiceSelected = true }
                }
            }
            onSuccess {
                showGameList(it.data.list ?: emptyList())
            }
            onError { _, _ ->
                multiStateView.showError()
            }
        }
    }

    /**
     * 获取语聊开启状态
     *
     * @return 1-开启，0-不开启
     */
    fun getVoiceSelectedState(): Int {
        // A live room always sends 0, whatever the hidden checkbox says; otherwise the checkbox
        // gives 1 or 0.
        return if (GroupVoiceLiveManager.isRoomLive()) 0 else (if (startVoiceLiveSelectTv.isSelected) 1 else 0)
    }

    /**
     * 当前游戏是否必须开启语聊
     */
    fun isMustVoiceLive(): Boolean {
        // This is false until a game is selected, which keeps the enter button selected in that
        // state.
        return selectedGame?.mustVoiceLive() ?: false
    }

    /**
     * 处理错误信息
     */
    fun handleError(code: Int, msg: String?) {
        // Codes 201202 and 201203 both show the cannot-start dialog. Any other code toasts the
        // message, and a null msg becomes the text "null".
        when (code) {
            201201 -> {
                context.showToast("你不是管理员，无权操作")
            }

            201202 -> {
                showCannotStartDialog()
            }

            201203 -> {
                showCannotStartDialog()
            }

            else -> {
                context.showToast(msg.toString())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_game_layout
    }
}
