/*
 * Binds the shared parts of one group chat message row around a content view supplied by
 * contentHolder: sender avatar and nickname, member role, follow view, timestamp, send state with
 * resend, and the attitude list. bind takes viewType 0 for a row with the full sender header and
 * attitudes. Any other value hides the avatar while keeping its space, and removes the nickname,
 * role, follow view and attitudes. Member info is looked up once per bind and captured by the
 * avatar listeners, which are replaced on every bind so they act on the current item.
 */
package unnamed

import com.cyvaza.aichat.ui.activity.group.adapter.GroupMsgAttitudeShowAdapter
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.GiftStrokeTextView
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.aichat.widget.SpecialFollowShowView
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R

class GroupMessageViewHolder(itemView: View, val contentHolder: ViewCacheHolder) : RecyclerView.ViewHolder(itemView) {
    private val attitudeLayout = itemView.findViewById<FrameLayout>(R.id.attitShowLayout)
    private val attitudeRecyclerView = itemView.findViewById<RecyclerView>(R.id.attitudeRecyclerView)

    private val chatTimeText = itemView.findViewById<TextView>(R.id.chatTime)
    private val chatAvatar = itemView.findViewById<MarsAvatarView>(R.id.chatAvatar)
    private val nicknameText = itemView.findViewById<GiftStrokeTextView>(R.id.chatNickname)
    private val roleText = itemView.findViewById<UserRoleTextView>(R.id.memberRoleTv)
    private val followView = itemView.findViewById<SpecialFollowShowView>(R.id.specialFollowShowView)
    private val contentLayout = itemView.findViewById<FrameLayout>(R.id.contentLayout)
    val resendButton = itemView.findViewById<ImageView>(R.id.chatResend)
    val sendProgress = itemView.findViewById<ProgressBar>(R.id.chatSendProgress)

    /**
     * Clears whatever the item layout placed in contentLayout so the content holder's view is its
     * only child; adding throws if that view is already attached to another parent.
     */
    init {
        contentLayout.removeAllViews()
        contentLayout.addView(contentHolder.itemView)
    }

    fun bind(item: IMMessageBo, isAnimShowAttitView: Boolean, viewType: Int) {
        if (viewType == 0) {
            chatAvatar?.setVisible()
            nicknameText?.setVisible()
        } else {
            chatAvatar?.setInvisible()
            nicknameText?.setGone()
        }
        // The result can be null, which the code below checks; the listeners capture this value,
        // so they see newer member data only after a rebind.
        val toMemberInfo = GroupMemberManager.getMemberInfoOrFetch(item.groupId, item.sender.uId)
        bindAvatarAndName(toMemberInfo, item.sender.isMars)
        bindRole(toMemberInfo, item.sender.isMars, viewType)
        bindFollow(item.sender.uId, viewType)
        chatAvatar.setOnQuickClickListener {
            // With member info, a card dialog opens, passing groupId 0 when it is null, and 3 when
            // the voice room is live or 2 otherwise; without member info, the sender's home page
            // opens.
            if (toMemberInfo?.marsInfo != null) {
                MarsInfoCardDialog(
                    it.context,
                    toMemberInfo.marsInfo,
                    item.groupId ?: 0,
                    true,
                    GroupVoiceLiveManager.getRoomGmrrId(),
                    if (GroupVoiceLiveManager.isRoomLive()) 3 else 2,
                    toMemberInfo
                ).apply {
                    // Choosing the member in the card posts a GroupAtMemberEvent for this group
                    // and member.
                    this.onSelectCallback = {
                        LiveEventBus.get("group_at_member_event", GroupAtMemberEvent::class.java).post(
                            GroupAtMemberEvent(item.groupId, toMemberInfo)
                        )
                    }
                }.show()
            } else {
                UserHomePageActivity.startWithUid(it.context, item.sender.uId)
            }
            //打点上报
            EventTracker.reportGroupMsgAvatarTap(item.groupId, item.sender.uId)
        }
        chatAvatar.setOnLongClickListener {
            // The long press is consumed only when member info exists; otherwise false lets it
            // pass on.
            if (toMemberInfo != null) {
                LiveEventBus.get("group_item_long_click_event", GroupItemLongClickEvent::class.java)
                    .post(GroupItemLongClickEvent(item.groupId, toMemberInfo))
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }

        if (item.isShowTime) {
            chatTimeText.setVisible()
            chatTimeText.text=TimeFormatter3.formatDateAndTime(item.time)
        } else {
            chatTimeText.setGone()
        }

        if (item.isSelf()) {
            // Both views are hidden first so a recycled row doesn't keep the previous message's
            // state. Status 2 then shows progress, 1 or 3 shows resend, and any other status
            // leaves both hidden.
            resendButton?.setGone()
            sendProgress?.setGone()
            if (item.sendStatus == 2) {
                sendProgress?.setVisible()
            } else if (item.sendStatus == 1
                || item.sendStatus == 3
            ) {
                resendButton?.setVisible()
                resendButton?.setOnQuickClickListener {
                    // sendStatus is read at tap time. Status 3 asks to edit the text and, on
                    // confirm, posts the item on edit_im_msg_text. Otherwise the row switches to
                    // progress and the message is sent again.
                    if (item.sendStatus == 3) {
                        val activity = ActivityTracker.getTopActivityRef()
                        if (activity != null) {
                            DialogUtils.showDangerDialog(activity,
                                "修改该语句",
                                okText = "修改",
                                positiveListener = object : CommonConfirmDialog.ConfirmListener {
                                    override fun onClick(dialog: CommonConfirmDialog) {
                                        LiveEventBus.get("edit_im_msg_text", IMMessageBo::class.java)
                                            .post(item)

                                    }

                                }

                            )
                        }
                    } else {
                        resendButton?.setGone()
                        sendProgress?.setVisible()
                        GroupMessageSender.sendMessage(item)
                    }

                }
            }
        }

        if (viewType == 0) {
            // Attitudes show only for viewType 0 rows that are not flagged to hide them and have a
            // non-empty attitude list; every other case hides the layout.
            if (!item.isHiheAttitudeView) {
                if (ListUtils.isNotEmpty(item.getAttitudeSetListContent())) {
                    attitudeLayout.setVisible()
                    // The list is copied so the new adapter gets its own ArrayList. A fresh
                    // adapter is set on every bind, with isAnimShowAttitView passed through.
                    val attitudeSet = ArrayList<AttitudeSetBo>()
                    attitudeSet.addAll(item.getAttitudeSetListContent()!!)
                    val adapter = GroupMsgAttitudeShowAdapter(attitudeSet, attitudeRecyclerView, isAnimShowAttitView)
                    attitudeRecyclerView.adapter = adapter

                } else {
                    attitudeLayout.setGone()
                }
            } else {
                attitudeLayout.setGone()
            }
        } else {
            attitudeLayout.setGone()
        }

    }

    /**
     * Styles the nickname stroke and avatar border, binds marsInfo (null when there is no member
     * info) and sets the nickname.
     */
    fun bindAvatarAndName(toMemberInfo: GroupMemberInfoBo?, isMars: Int) {
        nicknameText?.strokeColor = AppContext.getColor(R.color.color0B111C_20)
        nicknameText?.strokeWidth = ListUtils.dpToPx(1).toFloat()
        // The border width is half of 1dp in pixels; for example, 3px at density 3 gives 1.5f.
        chatAvatar.setBorder(ListUtils.dpToPx(1) / 2f, AppContext.getColor(R.color.white))
        chatAvatar.bindMarsInfo(toMemberInfo?.marsInfo)

        val targetNickName = toMemberInfo?.showNameText
        // A null or empty name clears the text so a recycled row shows no stale name. isMars 0
        // shows the plain name; any other value adds the 【分身】 prefix.
        if (TextUtils.isEmpty(targetNickName)) {
            nicknameText?.text = ""
        } else {
            if (isMars == 0) {
                nicknameText?.text = "$targetNickName"
            } else {
                nicknameText?.text = "【分身】$targetNickName"
            }
        }
    }

    /**
     * The role shows only for isMars 0, viewType 0 and known member info; otherwise it is hidden
     * and its text is cleared.
     */
    fun bindRole(bo: GroupMemberInfoBo?, isMars: Int, viewType: Int) {
        if (isMars == 0 && viewType == 0) {
            if (bo != null) {
                roleText?.setVisible()
                roleText?.setRole2(bo.role)
            } else {
                roleText?.setGone()
                roleText?.text = ""
            }
        } else {
            roleText?.setGone()
            roleText?.text = ""
        }
    }

    private fun bindFollow(uid: Long?, viewType: Int) {
        // For viewType 0, the relation for uid goes to followView.setData, and this method does
        // not set its visibility; other rows hide it.
        if (viewType == 0) {
            val relationOrLoad = MarsRelationManager.getRelationOrLoad(uid)
            followView?.setData(relationOrLoad)
        } else {
            followView?.setGone()
        }
    }
}
