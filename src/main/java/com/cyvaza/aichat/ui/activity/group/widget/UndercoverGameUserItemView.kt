/*
 * Renders one seat in the undercover game user list. bindData copies the game, seat user, role and
 * elimination label from a PosBo, then fills the avatar (from the member cache or a network
 * fetch), the seat number, host and self tags, and the role icon. The selected flag and label
 * together decide the avatar mask. setDieOutTagStatus(true) makes the avatar tap toggle selected
 * and report it through onSelectCallback. setGameUndercoverLabel then sends the toggled label for
 * a selected seat. bindData must run first, since every other method reads the fields it sets.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.PosBo
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.view_undercover_game_user_item_layout.view.*
import unnamed.GameRoomRepository
import unnamed.GroupVoiceLiveManager
import unnamed.GroupMemberManager
import unnamed.GroupChatApiRequest
import unnamed.ImageLoader2
import unnamed.Logger
import unnamed.LoadingDialog
import unnamed.ToastUtils
import unnamed.SessionManager
import unnamed.AppContext
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 游戏 - 谁是卧底 - 用户列表 item
 */
class UndercoverGameUserItemView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Source of the manager user id and gmgrId; while null, no seat counts as the manager seat and
     * the current user is never the manager.
     */
    private var game: GamesInfoBo? = null
    /**
     * Copied from getUndercoverStatus_2 in bindData, or 0 without a game; refreshRoleIcon handles
     * the value 2 separately.
     */
    private var gameStatus: Int = 0
    /**
     * Written together with posTv by setPosition, and used as the seat number in the elimination
     * toast.
     */
    @set:JvmName("setPositionValue")
    var position: Int = 0
    /**
     * Any value of 0 or below counts as an empty seat in hasUserId.
     */
    private var userId: Long = 0
    /**
     * Per isUndercover and isCivilianRole, 1 and 2 pick the two role icons; any other value gets
     * resource 0.
     */
    private var role: Int = 0
    private var memberInfo: GroupMemberInfoBo? = null
    /**
     * 1 means eliminated; setGameUndercoverLabel turns 0 into 1 and any other value into 0.
     */
    private var label: Int = 0
    /**
     * Local toggle state only; setGameUndercoverLabel does nothing while it is false.
     */
    private var selected: Boolean = false
    /**
     * Fired only from the avatar tap that setDieOutTagStatus installs, with this view and the new
     * selected value.
     */
    var onSelectCallback: ((UndercoverGameUserItemView, Boolean) -> Unit)? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.view_undercover_game_user_item_layout, this)
    }

    fun setPosition(position: Int) {
        this.position = position
        posTv.text = this.position.toString()
    }

    fun hasUserId(): Boolean {
        return userId > 0
    }

    fun isCivilianRole(): Boolean {
        return role == 2
    }

    fun isDieOut(): Boolean {
        return label == 1
    }


    /**
     * 是否当前登录用户是主持人
     */
    fun isCurrentUserManager(): Boolean {
        val currentUserId = SessionManager.getUserId()
        val managerUserId = game?.undercoverStatus?.uIdManage
        return managerUserId != null && managerUserId == currentUserId
    }

    /**
     * 是否主持位
     */
    fun isManagerSeat(): Boolean {
        val managerUserId = game?.undercoverStatus?.uIdManage
        val seatUserId = userId
        return managerUserId != null && managerUserId == seatUserId
    }

    /**
     * 是否是当前用户
     */
    fun isSelf(): Boolean {
        val currentUserId = SessionManager.getUserId()
        val seatUserId = userId
        return seatUserId == currentUserId
    }

    fun isUndercover(): Boolean {
        return role == 1
    }

    /**
     * Requests only when both ids are positive; otherwise the callback is never invoked. On
     * success the first entry is cached in GroupMemberManager and passed on, and it may be null;
     * on error the callback gets null.
     */
    fun loadGroupMemberInfo(gId: Long?, uId: Long?, callback: ((GroupMemberInfoBo?) -> Unit)?) {
        if (gId != null && uId != null && gId > 0 && uId > 0) {
            Logger.d("加载群成员信息：gId = $gId， uId = $uId")
            requestWithoutOwner({
                loader = {
                    GroupChatApiRequest.getGroupMemberInfo(gId, mutableListOf(uId))
                }
                onSuccess = {
                    Logger.d("onSuccess()")
                    val memberInfoBo = it.data.list?.firstOrNull()
                    memberInfoBo?.let { info ->
                        GroupMemberManager.saveMemberInfo(info)
                    }
                    callback?.invoke(memberInfoBo)
                }
                onError = { _, error ->
                    Logger.d("onError() - error = $error")
                    callback?.invoke(null)
                }
            })
        }
    }

    /**
     * 隐藏头像遮罩
     */
    fun hideAvatarMask() {
        // updateAvatarMask runs afterwards and sets visibility again, so an eliminated seat still
        // ends with a visible mask.
        userAvatarMaskIv.setGone()
        selected = false
        updateAvatarMask()
    }

    /**
     * 显示头像遮罩
     */
    fun showAvatarMask() {
        // With selected true, updateAvatarMask keeps the mask visible and picks its look from the
        // label.
        userAvatarMaskIv.setVisible()
        selected = true
        updateAvatarMask()
    }

    fun setDieOutTagStatus(showTag: Boolean): Unit {

        // 重置点击事件
        userAvatarIv.setOnQuickClickListener { }
        selected = false
        updateAvatarMask()

        // 刷新淘汰|遭淘汰标签
        refreshDieOutTag()
        if (showTag) {
            // 显示淘汰标签，同时隐藏角色icon
            roleIconIv.setGone()

            // The manager's seat never gets the tag or the tap handler.
            if (isManagerSeat()) {
                // 和主持人同座位，隐藏淘汰标签
                dieOutTagTv.setGone()
            } else {
                if (hasUserId()) {
                    // 有用户
                    dieOutTagTv.setVisible()
                    // 增加头像点击事件，切换选中状态
                    userAvatarIv.setOnQuickClickListener {
                        // The mask is not redrawn here; the new state only reaches
                        // onSelectCallback.
                        selected = !selected
                        onSelectCallback?.invoke(this, selected)
                    }
                } else {
                    // 用户不存在
                    dieOutTagTv.setGone()
                }
            }
        } else {
            // 隐藏淘汰标签
            dieOutTagTv.setGone()
            // 刷新角色icon
            refreshRoleIcon()
        }
    }


    /**
     * 绑定数据
     */
    fun bindData(game: GamesInfoBo?, pos: PosBo?) {
        this.game = game
        this.gameStatus = game?.getUndercoverStatus_2() ?: 0
        // 用户id
        this.userId = pos?.uId ?: 0
        // 身份
        this.role = pos?.role ?: 0
        // 是否淘汰
        this.label = pos?.label ?: 0

        // 显示头像
        if (hasUserId()) {
            // 有用户才显示头像
            forbidSeatIconIv.setGone()
            // 加载头像
            var gId = GroupVoiceLiveManager.groupId
            // If the lookup returns null, loadGroupMemberInfo fetches the member and then reloads
            // the avatar, possibly with a null member.
            memberInfo = GroupMemberManager.getMemberInfoOrFetch(gId, userId, false)
            if (memberInfo != null) {
                refreshAvatarImage()
            } else {
                loadGroupMemberInfo(gId, userId) {
                    memberInfo = it
                    refreshAvatarImage()
                }
            }
        } else {
            // 没有用户，则隐藏头像、状态显示禁
            userAvatarIv.setImageResource(R.color.color660B1434)

            selfTagTv.setGone()
            hosterTagTv.setGone()

            forbidSeatIconIv.setVisible()
        }

        // 显示角色icon
        val roleIconRes = if (isUndercover()) {
            R.drawable.undercover_tag_ic
        } else if (isCivilianRole()) {
            R.drawable.civilian_tag_ic
        } else {
            0
        }
        roleIconIv.setImageResource(roleIconRes)


        // 显示座位号
        if (isManagerSeat()) {
            // 主持位
            posTv.setGone()
            selfTagTv.setGone()
            hosterTagTv.setVisible()
        } else {
            posTv.setVisible()
            hosterTagTv.setGone()
            if (isSelf()) {
                // 是当前用户
                selfTagTv.setVisible()
            } else {
                selfTagTv.setGone()
            }
        }

        // 刷新角色icon
        refreshRoleIcon()

        updateAvatarMask()
    }

    /**
     * 设置游戏佬 卧底 标签
     */
    fun setGameUndercoverLabel() {
        // Only a seat the user has toggled on can change label.
        if (!selected) {
            return
        }
        // Example: label 1 at position 3 gives newLabel 0 and the toast 已撤销淘汰【3号】.
        val newLabel = if (label == 0) {
            1
        } else {
            0
        }
        LoadingDialog.show("")
        // The dialog is dismissed in onFinish, whatever the outcome.
        requestWithoutOwner({
            loader = {
                GameRoomRepository.updatePlayerOut(game?.gmgrId, userId, newLabel)
            }
            onFinish = { LoadingDialog.dismiss() }
            // The local label changes only after the server accepts it, and then the mask is
            // redrawn.
            onSuccess = {
                label = newLabel
                val tipPrefix = if (newLabel == 0) {
                    "已撤销淘汰【"
                } else {
                    "已淘汰【"
                }
                val toast = tipPrefix + position + "号】"
                updateAvatarMask()
                ToastUtils.show(context, toast)
            }
            onError = { _, error ->
                ToastUtils.show(context, error.toString())
            }
        })
    }

    fun refreshRoleIcon() {

        // During status 2, every occupied seat except the manager's shows its icon.
        if (gameStatus == 2) {
            // 主持位置隐藏
            // 存在用户显示
            // 不存在用户隐藏
            if (isManagerSeat()) {
                roleIconIv.setGone()
            } else {
                if (hasUserId()) {
                    roleIconIv.setVisible()
                } else {
                    roleIconIv.setGone()
                }
            }
            return
        }


        // In other states, only the current manager sees icons, and only on undercover seats.
        if (isCurrentUserManager()) {
            // 是否游戏主持人，卧底的显示身份
            if (isUndercover()) {
                roleIconIv.setVisible()
                return
            }
        }
        roleIconIv.setGone()
    }

    fun updateAvatarMask(): Unit {
        // Four cases, from selected and eliminated: selected seats always show the mask, with one
        // of two colour pairs. Unselected seats show a third pair only when eliminated, and
        // otherwise the mask is hidden.
        if (selected) {
            if (isDieOut()) {
                userAvatarMaskIv.setVisible()
                userAvatarMaskIv.setImageResource(R.color.color9900B578)
                userAvatarMaskIv.setBorderColor(AppContext.getColor(R.color.color00B578))
            } else {
                userAvatarMaskIv.setVisible()
                userAvatarMaskIv.setImageResource(R.color.color99FF5B5B)
                userAvatarMaskIv.setBorderColor(AppContext.getColor(R.color.colorFF5B5B))
            }
        } else {
            if (isDieOut()) {
                userAvatarMaskIv.setVisible()
                userAvatarMaskIv.setImageResource(R.color.color990B1434)
                userAvatarMaskIv.setBorderColor(AppContext.getColor(R.color.white))
            } else {
                userAvatarMaskIv.setGone()
                userAvatarMaskIv.setImageResource(R.color.color990B1434)
                userAvatarMaskIv.setBorderColor(AppContext.getColor(R.color.white))
            }
        }

        // 更新淘汰标识
        if (isDieOut()) {
            dieOutIconTagTv.setVisible()
        } else {
            dieOutIconTagTv.setGone()
        }
    }

    fun refreshAvatarImage() {
        // memberInfo may still be null here, so a null avatar can be passed.
        ImageLoader2.loadAvatar(userAvatarIv, memberInfo?.marsInfo?.avatar)
    }

    fun refreshDieOutTag() {
        // Eliminated seats offer 撤销 to undo; other seats offer 淘汰ta.
        if (isDieOut()) {
            dieOutTagTv.setBackgroundResource(R.drawable.shape_border_white_line_00b578_radius_4)
            dieOutTagTv.text = "撤销"
        } else {
            dieOutTagTv.setBackgroundResource(R.drawable.shape_border_white_line_ff5b5b_radius_4)
            dieOutTagTv.text = "淘汰ta"
        }
    }
}
