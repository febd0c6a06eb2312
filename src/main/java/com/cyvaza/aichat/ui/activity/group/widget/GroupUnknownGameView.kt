/*
 * Shows a panel for a game with a rule icon and a close button whose presence depends on who is
 * viewing. setGamesData and setRole store their value and then recompute the button. The game's
 * owner gets a close confirmation, role 3 gets a force-close confirmation, and any other viewer
 * sees no button. Both dialogs end in closeGame, which sends the close request with the game's id
 * and, on success, clears the shared game info and then calls onFinishGameCallback. setGId only
 * stores the id and leaves the button unchanged.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.common.bo.HttpResult
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.GameRoleHelper
import unnamed.GroupGameRoleHelper
import unnamed.GameRoomRepository
import unnamed.GroupVoiceLiveManager
import unnamed.LoadingDialog
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.gone
import unnamed.httpRequest
import unnamed.setOnQuickClickListener
import unnamed.visible

class GroupUnknownGameView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    private var gamesInfo: GamesInfoBo? = null
    /**
     * JvmName renames the generated setter so it does not clash with the explicit setRole(Int) on
     * the JVM; assigning role directly skips updateActionButton.
     */
    @set:JvmName("setRoleValue")
    var role: Int = 0

    /**
     * Renamed for the same JVM clash with setGId(Long?); it is only stored and never read in this
     * class.
     */
    @set:JvmName("setGIdValue")
    var gId: Long? = null
    /**
     * Runs only after a successful close request, after the shared game info has been set to null.
     */
    var onFinishGameCallback: (() -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_group_unknown_game_layout, this)
        findViewById<ImageView>(ViewIds.turtleGameRuleIc).setOnQuickClickListener {
            openGameRule()
        }
    }

    fun setGamesData(gamesInfo: GamesInfoBo?) {
        this.gamesInfo = gamesInfo
        updateActionButton()
    }

    fun setRole(role: Int) {
        this.role = role
        updateActionButton()
    }

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    /**
     * Compares the game's uIdManage with the session user id; before setGamesData runs, the left
     * side is null.
     */
    private fun isGameOwner() = gamesInfo?.uIdManage == SessionManager.getUserId()

    // role 3 may force-close a game it does not own
    private fun isSpecialRole() = role == 3

    /**
     * The text is reset on each call. Ownership is checked before role, so an owner who also has
     * role 3 gets the normal dialog. The click listener is reassigned on each visible branch.
     */
    private fun updateActionButton() {
        findViewById<TextView>(ViewIds.finishMiniGameTv).text = "关闭游戏"
        if (isGameOwner()) {
            findViewById<TextView>(ViewIds.finishMiniGameTv).visible()
            findViewById<TextView>(ViewIds.finishMiniGameTv).setOnQuickClickListener { showCloseConfirmDialog() }
        } else if (isSpecialRole()) {
            findViewById<TextView>(ViewIds.finishMiniGameTv).visible()
            findViewById<TextView>(ViewIds.finishMiniGameTv).setOnQuickClickListener { showForceCloseDialog() }
        } else {
            findViewById<TextView>(ViewIds.finishMiniGameTv).gone()
        }
    }

    private fun showCloseConfirmDialog() {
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

    private fun showForceCloseDialog() {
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
     * Passes gmgsKey, which is null while no game data has been set.
     */
    private fun openGameRule() {
        GroupGameRoleHelper.showGameRule(gamesInfo?.gmgsKey)
    }

    /**
     * The loading dialog opens before the request and closes in onFinish. On error the message is
     * shown as a toast and the game info is left unchanged.
     */
    private fun closeGame() {
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>> {
            loader {
                GameRoomRepository.closeGame(gamesInfo?.gmgrId)
            }
            onFinish {
                LoadingDialog.dismiss()
            }
            onSuccess {
                finishGame()
            }
            onError { _, msg ->
                ToastUtils.showToast(context, msg.toString())
            }
        }
    }

    /**
     * Shared game info is cleared before the callback runs.
     */
    private fun finishGame() {
        GroupVoiceLiveManager.updateGamesInfo(null)
        onFinishGameCallback?.invoke()
    }

}
