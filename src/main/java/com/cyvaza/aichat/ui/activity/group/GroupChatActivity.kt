/*
 * Shows one group's chat: the message list, the input with @-mentions, quotes and drafts, the add
 * panel, and the voice-room and mini-game area. Every entry point in the companion goes through
 * enterGroupChat. It leaves another group's room if needed and sends the join request;
 * startGroupChatActivity then opens the screen with the join result. onCreate reads that result,
 * wires the views and event-bus observers, and attaches to GroupVoiceLiveManager. From then on the
 * manager feeds messages, room status and socket events into the public methods below.
 * messageItems is the adapter's own list, so every change to it is paired with a notify call.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.ui.activity.group.widget.ChatAddPanel
import com.cyvaza.aichat.ui.activity.group.widget.GroupMiniGameView
import com.cyvaza.aichat.ui.activity.group.dialogs.GroupPunishContentDialog
import com.cyvaza.aichat.ui.activity.group.dialogs.PlayLocalMusicDialog
import unnamed.ChooseGameDialog
import unnamed.CustomDramaGameEvent
import unnamed.TurtleGameEvent
import unnamed.UndercoverGameEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupStatusBo
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.bo.group.copyGroupMemberInfoData
import com.cyvaza.aichat.data.bo.group.getAitAllGroupMemberInfoData
import com.cyvaza.aichat.data.bo.group.RevokeGroupMsgDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.aichat.data.bo.group.ApplyJoinChannelResultMsgBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GroupInfoChangeMsgBo
import com.cyvaza.aichat.data.bo.group.GroupMiniGamaForceFinishMsgBo
import com.cyvaza.aichat.data.bo.group.GroupMiniGamesMsgBo
import com.cyvaza.aichat.data.bo.group.LeaveChannelMsgBo
import com.cyvaza.aichat.data.bo.group.SetVoiceSwitchMsgBo
import com.cyvaza.aichat.data.bo.group.StopVoiceLiveRoomMsgBo
import com.cyvaza.aichat.data.bo.group.UserTalkStatusChangeMsgBo
import com.cyvaza.aichat.data.bo.group.UserUpChannelMsgBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.ui.activity.group.widget.AitGroupMemberListLayout
import com.cyvaza.aichat.ui.activity.group.widget.GroupChatApplySpeakLayout
import com.cyvaza.aichat.ui.activity.group.widget.GroupChatToolbarContentView
import com.cyvaza.aichat.ui.activity.group.widget.GroupNiceSelectedMsgView
import com.cyvaza.aichat.ui.activity.group.widget.GroupSwitchPanelFrameLayout
import com.cyvaza.aichat.ui.activity.group.widget.GroupVoiceLiveView
import com.cyvaza.aichat.ui.activity.im.widget.QuoteTipView
import com.cyvaza.aichat.widget.UserDisableSendLayout
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.AtUser
import com.cyvaza.common.bo.HttpResult
import com.effective.android.panel.PanelSwitchHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import unnamed.AtTextWatcher
import unnamed.EmojiOffsetUtil
import unnamed.ExitGroupVoiceLiveEnterHelper
import unnamed.GameRoomRepository
import unnamed.GroupChatApiRequest
import unnamed.GroupChatDraftManager
import unnamed.WebsocketsManager
import unnamed.GroupAtMemberEvent
import unnamed.GroupChatView
import unnamed.GroupItemLongClickEvent
import unnamed.GroupMemberManager
import unnamed.GroupMessageSendResultEvent
import unnamed.GroupMessageSender
import unnamed.GroupVoiceLiveManager
import unnamed.IMMessageListAdapter
import unnamed.LoadingDialog
import unnamed.MarsInfoCardDialog
import unnamed.MemberNameSpanner
import unnamed.MessageLongClickPopup
import unnamed.MethodKey
import unnamed.OnLongClickGroupMsgEvent
import unnamed.QuoteMessageEvent
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.UserDisableSendHelper
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 基地群聊页面. Entered through [enterGroupChat] (join request) or directly with the join result
 * ([startGroupChatActivity] with a [JoinGroupBo]); messages arrive through [GroupVoiceLiveManager]
 * (polling and socket) and are sent through [GroupMessageSender].
 */
class GroupChatActivity : BaseLayoutActivity(), GroupChatView {

    companion object {
        private const val KEY_GROUP_ID = "groupId"
        private const val KEY_JOIN_GROUP = "joinGroupBo"
        private const val KEY_EXTRA_ID = "extraId"
        private const val KEY_IS_GUIDE = "isGuide"
        private const val KEY_EXTRA = "extra"

        @JvmStatic
        fun start(context: Context, groupChatInfo: GroupChatInfoBo?) {
            // These entry points all call enterGroupChat with roomType 0, actId 0 and isAction
            // false, so each one runs the join request.
            enterGroupChat(context, groupChatInfo?.gId, 0, 0L, false)
        }

        @JvmStatic
        fun start(context: Context, gId: Long) {
            enterGroupChat(context, gId, 0, 0L, false)
        }

        fun startGroupChat(context: Context, groupChatInfo: GroupChatInfoBo?) {
            enterGroupChat(context, groupChatInfo?.gId, 0, 0L, false)
        }

        /** The float window's group is already joined: open it with that join result. */
        fun startGroupChat(context: Context, gId: Long?, data: JoinGroupBo?) {
            startGroupChatActivity(context, gId, 0, 0L, false, data)
        }

        fun startGroupChatWithInfo(context: Context, groupChatInfo: GroupChatInfoBo?, enable: Boolean = false) {
            enterGroupChat(context, groupChatInfo?.gId, 0, 0L, false)
        }

        fun startGroupChatWithId(
            context: Context,
            gId: Long?,
            marsUId: Long = 0L,
            userId: Long = 0L,
            prevPartnerUid: Long = 0L,
            source: String? = null
        ) {
            // source is passed on as the extra.
            enterGroupChat(context, gId, 0, 0L, false, extra = source)
        }

        fun startGroupChatActivity(
            context: Context,
            groupChatInfo: GroupChatInfoBo?,
            isFromCreate: Boolean = false,
            autoJoin: Boolean = false
        ) {
            enterGroupChat(context, groupChatInfo?.gId, 0, 0L, false)
        }

        /**
         * "group_join" route: the inviter and the apply flag come from the link.
         */
        fun startGroupChatActivity(context: Context, gId: Long?, isApplyJoin: Int, uIdInvite: Long) {
            // uIdInvite becomes extraId, which onCreate later hands to the apply-to-speak layout.
            enterGroupChat(context, gId, 0, 0L, false, uIdInvite)
        }

        /**
         * Opens the chat with the join result, after the join request has succeeded.
         */
        fun startGroupChatActivity(
            context: Context,
            groupId: Long?,
            roomType: Int,
            actId: Long,
            isAction: Boolean,
            joinGroupBo: JoinGroupBo?,
            extraId: Long = 0L,
            isGuide: Boolean = false,
            extra: String? = null
        ) {
            val intent = Intent(context, GroupChatActivity::class.java)
            // A null group id is stored as 0, the same default onCreate uses when it reads the
            // extra back.
            intent.putExtra(KEY_GROUP_ID, groupId ?: 0L)
            intent.putExtra(KEY_JOIN_GROUP, joinGroupBo)
            intent.putExtra(KEY_EXTRA_ID, extraId)
            intent.putExtra(KEY_IS_GUIDE, isGuide)
            intent.putExtra(KEY_EXTRA, extra)
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Someone on a seat of another group's voice room leaves it first; then the join request
         * runs and its success opens the chat.
         */
        fun enterGroupChat(
            context: Context,
            groupId: Long?,
            roomType: Int,
            actId: Long,
            isAction: Boolean,
            extraId: Long = 0L,
            isGuide: Boolean = false,
            extra: String? = null
        ) {
            // Only a user in the channel of a different group's room takes this path. The helper
            // exits that room with EnterGroupChatAction as its callback, and no join request is
            // made here.
            if (GroupVoiceLiveManager.isSelfInChannel() && GroupVoiceLiveManager.groupId != groupId) {
                val helper = ExitGroupVoiceLiveEnterHelper(context, GroupVoiceLiveManager.getRoomGmrrId())
                helper.callback = EnterGroupChatAction(context, groupId, extraId)
                helper.exitRoom()
                return
            }
            // A listener of another group's room leaves that group (and its channel) first.
            if (GroupVoiceLiveManager.groupId != groupId) GroupVoiceLiveManager.exitGroup()
            // The loading dialog is shown before the join request is sent.
            LoadingDialog.show("")
            requestWithoutOwner(
                JoinGroupRequestBuilder(groupId, context, roomType, actId, isAction, extraId, isGuide, extra)
            )
        }

        fun showKickedDialog(context: Context) {
            val dialog = CommonConfirmDialog(context)
            dialog.setDialogTitle("")
            dialog.setContent("你已被移出该基地")
            dialog.setCancelVisible(false)
            dialog.setOkText("知道了")
            // Both dialogs have only an OK button; kicked and dismissed differ only in their text
            // and listener.
            dialog.setOnConfirmListener(ConfirmDialogListener(context))
            dialog.show()
        }

        fun showDismissedDialog(context: Context) {
            val dialog = CommonConfirmDialog(context)
            dialog.setDialogTitle("")
            dialog.setContent("该基地已解散")
            dialog.setCancelVisible(false)
            dialog.setOkText("知道了")
            dialog.setOnConfirmListener(ConfirmDialogActionListener(context))
            dialog.show()
        }

        /**
         * Kicked or dismissed: an open chat of that group is closed.
         */
        fun onDialogConfirmed(context: Context) {
            // The screen closes only when the dialog's context is this chat screen; from any other
            // context nothing happens.
            if (context is GroupChatActivity) {
                context.finish()
            }
        }

        fun onVideoFrameSaved(
            activity: GroupChatActivity,
            thumbPath: String,
            videoUrl: String,
            width: Int,
            height: Int,
            duration: Long
        ) {
            // The video message is built and sent on the UI thread. If creation returns null,
            // nothing is sent.
            activity.runOnUiThread {
                GroupMessageSender.createVideoMessage(
                    activity.getGroupId(), activity.getGroupName(), thumbPath, videoUrl, width, height, duration
                )?.let { GroupMessageSender.sendMessage(it) }
            }
        }
    }

    private var groupId: Long = 0L
    private var joinGroupBo: JoinGroupBo? = null
    private val messageItems = mutableListOf<Any>()
    private val messageAdapter = IMMessageListAdapter(0)
    private lateinit var recyclerView: RecyclerView
    private lateinit var messageContentEd: EditText
    private var chatVisible = true
    private val quoteTipView by lazy { findViewById<QuoteTipView>(R.id.quoteTipView) }

    override fun getLayoutResId(): Int = R.layout.activity_group_chat_layout

    override fun getContentLayoutId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extras are missing, the id defaults to 0 and the join result to null;
        // getGroupName and getRole then fall back to "" and 0.
        groupId = intent.getLongExtra(KEY_GROUP_ID, 0L)
        joinGroupBo = intent.getParcelableExtra(KEY_JOIN_GROUP)
        recyclerView = findViewById(R.id.recyclerView)
        messageContentEd = findViewById(R.id.messageContentEd)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter shares messageItems, so each edit to that list changes what is shown once it
        // is followed by a notify call.
        messageAdapter.items = messageItems
        recyclerView.adapter = messageAdapter

        val toolbar = findViewById<GroupChatToolbarContentView>(R.id.groupChatToolbarContentView)
        toolbar.setGId(groupId)
        toolbar.setJoinGroupData(joinGroupBo)
        toolbar.setGroupChatInfoData(joinGroupBo?.groupChatInfo)
        toolbar.setMemberNumberTitle(joinGroupBo?.groupChatInfo?.memberNum)
        toolbar.setRole(getRole())
        val featured = findViewById<GroupNiceSelectedMsgView>(R.id.groupNiceSelectedMsgView)
        featured.setGroupInfo(groupId, getGroupName())
        featured.role = getRole()
        featured.gfmrId = joinGroupBo?.gfmrId

        val panel = findViewById<GroupSwitchPanelFrameLayout>(R.id.groupSwitchPanelLayout)
        panel.bindPanelViews(
            findViewById<ImageView>(R.id.voiceChoiceIconIv),
            findViewById<ImageView>(R.id.mofabangIconIv),
            findViewById<ImageView>(R.id.moreChoiceIconIv),
            findViewById<ImageView>(R.id.emojiChoiceIconIv),
            messageContentEd,
            findViewById<TextView>(R.id.sendBtnTv),
            findViewById<AitGroupMemberListLayout>(R.id.aitGroupMemberListLayout),
            findViewById<GroupVoiceLiveView>(R.id.groupVoiceLiveView)
        )
        panel.setRole(getRole())
        // Typing "@" opens the members the toolbar loads (admins also get 全体成员); a pick takes the
        // place of the typed "@..." in the form a long press inserts.
        val aitLayout = findViewById<AitGroupMemberListLayout>(R.id.aitGroupMemberListLayout)
        // Only roles above 1 get the all-members entry; every other role passes null in its place.
        toolbar.onAdapterDataObserverCallback = { aitLayout.updateMembers(it, getAitAllGroupMemberInfoData(groupId).takeIf { getRole() > 1 }) }
        toolbar.loadData()
        // Everything from the last "@" to the end is replaced with the picked member. For example,
        // "hi @An" becomes "hi " followed by the name span and a space.
        aitLayout.onItemClick = {
            messageContentEd.text.delete(messageContentEd.text.lastIndexOf("@"), messageContentEd.text.length)
            insertAtMember(it)
        }
        messageContentEd.addTextChangedListener(AtTextWatcher(messageContentEd, PanelSwitchHelper.Builder(this).build(), aitLayout))
        panel.setOnClickLiveVoiceCallback { openVoiceLive() }
        panel.setOnChoicePictureClick { chooseImage() }
        val addPanel = findViewById<ChatAddPanel>(R.id.mediaPanelLayout)
        addPanel.setRole(getRole())
        addPanel.onHidePanelClick = { panel.hideBottomPanel() }
        addPanel.onClickLiveVoiceCallback = { openVoiceLive() }
        addPanel.onChoicePictureClick = { chooseImage() }
        addPanel.onTakePictureClick = { takePhoto() }
        addPanel.onGroupActClick = { CreateGroupActActivity.start(this, groupId) }
        addPanel.onClickTogetherPlayCallback = {
            ChooseGameDialog(this, groupId).apply {
                onCreateGame = {
                    GroupVoiceLiveManager.setRoomChannelInfo(it.roomInfo, it.channelInfo)
                    GroupVoiceLiveManager.updateGamesInfo(it.gamesInfo)
                }
            }.show()
        }
        addPanel.onClickPunishCallback = {
            GroupPunishContentDialog(this).apply {
                // A picked punishment text is sent as a plain text message with no mentions and no
                // quote.
                onContentSelected = { GroupMessageSender.sendMessage(GroupMessageSender.createTextMessage(groupId, getGroupName(), it, null, null)) }
            }.show()
        }
        addPanel.onClickMusicPlayCallback = { PlayLocalMusicDialog(this).show() }
        miniGameView().gId = groupId
        miniGameView().role = getRole()
        findViewById<TextView>(R.id.sendBtnTv).setOnQuickClickListener { sendTextMessage() }
        findViewById<UserDisableSendLayout>(R.id.userDisableSendLayout).refreshState()
        // A watcher (not a member) applies to speak where a member types.
        val applySpeak = findViewById<GroupChatApplySpeakLayout>(R.id.groupChatApplySpeakLayout)
        applySpeak.setIds(groupId, intent.getLongExtra(KEY_EXTRA_ID, 0L))
        applySpeak.setApplySend(joinGroupBo?.isApplyJoin)
        applySpeak.onApplySpeakClick = { GroupVoiceLiveManager.setApplyJoin(1) }
        // Watchers see the apply-to-speak bar in place of the input.
        if (joinGroupBo?.isWatcher() == true) {
            applySpeak.setVisible()
            findViewById<View>(R.id.groupChatInputLayout).setGone()
        }

        LiveEventBus.get("group_send_result", GroupMessageSendResultEvent::class.java)
            .observe(this) { onSendResult(it) }
        LiveEventBus.get("on_long_click_group_msg_event", OnLongClickGroupMsgEvent::class.java)
            .observe(this) { if (it.item.dialogKey == getGroupName()) MessageLongClickPopup(this, it.item).showAt(it.view) }
        LiveEventBus.get("revoke_msg", IMMessageBo::class.java)
            .observe(this) { if (it.dialogKey == getGroupName()) revokeMessage(it) }
        LiveEventBus.get("on_quote_msg_event", QuoteMessageEvent::class.java)
            .observe(this) { if (it.dialogKey == getGroupName()) quoteTipView.mQuoteMessage = it.message }
        LiveEventBus.get("group_at_member_event", GroupAtMemberEvent::class.java)
            .observe(this) { if (it.gId == groupId) insertAtMember(it.data) }
        LiveEventBus.get("group_item_long_click_event", GroupItemLongClickEvent::class.java)
            .observe(this) { if (it.gId == groupId) insertAtMember(it.data) }
        LiveEventBus.get("custom_turtle_event", TurtleGameEvent::class.java)
            .observe(this) { if (it.gId == groupId) miniGameView().setGameTurtleInfoData(it.data) }
        LiveEventBus.get("custom_drama_event", CustomDramaGameEvent::class.java)
            .observe(this) { if (it.gId == groupId) miniGameView().setGameDramaInfoData(it.data) }
        LiveEventBus.get("custom_undercover_event", UndercoverGameEvent::class.java)
            .observe(this) { if (it.gId == groupId) miniGameView().setGameUndercoverInfoData(it.data) }

        // The manager receives this screen and the join data before any status or message request
        // is made.
        GroupVoiceLiveManager.attachActivity(this)
        GroupVoiceLiveManager.joinGroupData = joinGroupBo
        // 申请上麦 shows the listener's state also when the room of this group is still live from a former entry.
        voiceLiveView().setApplyUp(joinGroupBo?.isApplyUp)
        GroupVoiceLiveManager.requestGroupStatus(groupId)
        WebsocketsManager.subscribeGroup(groupId)
        // On entry no message is shown yet: the group's messages are missing only when it holds any.
        if ((joinGroupBo?.groupChatInfo?.msgTotalNum ?: 0L) > 0L) GroupVoiceLiveManager.requestSupplyMsg()
        MemberNameSpanner.setupEditText(messageContentEd)
        // The draft text is set through runOnUiThread, with the cursor placed at its end. A null
        // draft leaves the input empty.
        GroupChatDraftManager.getContent(SessionManager.getUserId(), groupId, MemberNameSpanner) { text, _ ->
            text?.let {
                runOnUiThread {
                    messageContentEd.setText(it)
                    messageContentEd.setSelection(it.length)
                }
            }
        }
    }

    override fun onDestroy() {
        // The draft is saved while the input still exists, before detaching from the manager.
        GroupChatDraftManager.saveContent(SessionManager.getUserId(), groupId, messageContentEd.text)
        GroupVoiceLiveManager.detachActivity()
        super.onDestroy()
    }

    /** 开启语聊: the group's room is opened (or the live one returned) and its channel joined. */
    private fun openVoiceLive() {
        requestWithoutOwner<HttpResult<RoomStatusDataBo>> {
            setLoader { GameRoomRepository.createRoom(groupId) }
            setOnSuccess { GroupVoiceLiveManager.setRoomChannelInfo(it.data.roomInfo, it.data.channelInfo) }
            setOnError { _, msg -> ToastUtils.showToast(this@GroupChatActivity, msg) }
        }
    }

    /**
     * An empty message is not sent; a muted member is told why instead.
     */
    private fun sendTextMessage() {
        val text = messageContentEd.text.toString()
        // Text that is blank, including spaces only, is not sent and stays in the input.
        if (text.isBlank()) {
            return
        }
        // A muted user is shown the mute layout, and the typed text stays in the input.
        if (UserDisableSendHelper.isSendDisabled()) {
            findViewById<UserDisableSendLayout>(R.id.userDisableSendLayout).showLayout()
            return
        }
        // Each inserted @ is a member span; its place is counted with an emoji as one, as the
        // receiving side (EmojiOffsetUtil.adjustAtUsers) reads it.
        val editable = messageContentEd.text
        // Each member span becomes an AtUser with two emoji-counted values: the text before the
        // span, and the span's own text.
        val atUsers = editable.getSpans(0, editable.length, GroupMemberInfoBo::class.java).map {
            val start = editable.getSpanStart(it)
            AtUser(it.uId, it.showNameText, EmojiOffsetUtil.countEmojis(text.substring(0, start)),
                EmojiOffsetUtil.countEmojis(text.substring(start, editable.getSpanEnd(it))))
        }.toMutableList()
        // Mentions are sent as null when there are none. The current quote, if any, goes with the
        // message.
        GroupMessageSender.sendMessage(
            GroupMessageSender.createTextMessage(groupId, getGroupName(), text, atUsers.takeIf { it.isNotEmpty() }, quoteTipView.mQuoteMessage)
        )
        // The quote and the input are cleared right after the message is handed off, before its
        // send result arrives.
        quoteTipView.mQuoteMessage = null
        messageContentEd.setText("")
    }

    /** "@name " of the member at the end of the input, as ChatInputDialog inserts it; never oneself. */
    private fun insertAtMember(member: GroupMemberInfoBo?) {
        // A null member or oneself is ignored, so a user cannot mention themselves.
        if (member == null || member.uId == SessionManager.getUserId()) {
            return
        }
        messageContentEd.text.append(MemberNameSpanner.buildSpannableName(copyGroupMemberInfoData(member))).append(" ")
        messageContentEd.setSelection(messageContentEd.text.length)
    }

    private fun onSendResult(event: GroupMessageSendResultEvent) {
        val message = event.message
        // Results for other groups are ignored; matching is by dialog key.
        if (message.dialogKey != getGroupName()) {
            return
        }
        // If the list holds [A, B] and B's result arrives, index 1 is replaced and redrawn. A
        // result for an unknown C is appended at index 2.
        val index = messageItems.indexOfFirst { it is IMMessageBo && it.msgId == message.msgId }
        if (index >= 0) {
            messageItems[index] = message
            messageAdapter.notifyItemChanged(index)
        } else {
            addMessage(message)
        }
    }

    /** The server answers the revoked message, which takes the original's place. */
    private fun revokeMessage(message: IMMessageBo) {
        requestWithoutOwner<HttpResult<RevokeGroupMsgDataBo>> {
            setLoader { GroupChatApiRequest.revokeGroupMessage(message.dialogKey, message.msgIdKey) }
            setOnSuccess { result ->
                val index = messageItems.indexOfFirst { it is IMMessageBo && it.msgIdKey == message.msgIdKey }
                if (index >= 0) {
                    // The server's copy is given this screen's group id before it replaces the
                    // original entry.
                    messageItems[index] = result.data.msgData.also { it.groupId = groupId }
                    messageAdapter.notifyItemChanged(index)
                }
            }
            setOnError { _, msg -> ToastUtils.showToast(this@GroupChatActivity, msg) }
        }
    }

    /** A picked or taken picture goes into the group as a picture message, uploaded first. */
    override fun onImageSelected(imagePath: String?, isCropped: Boolean) {
        // A null path, or a null message from createImageMessage, sends nothing.
        imagePath?.let { GroupMessageSender.createImageMessage(groupId, getGroupName(), it, 0) }?.let { GroupMessageSender.sendMessage(it) }
    }

    private fun addMessage(message: IMMessageBo) {
        messageItems.add(message)
        // Only the inserted row is notified, and the list scrolls to it, so each new message ends
        // up in view.
        messageAdapter.notifyItemInserted(messageItems.size - 1)
        recyclerView.scrollToPosition(messageItems.size - 1)
    }

    // ---- GroupChatView ----

    override fun getGroupId(): Long = groupId

    /** The group's dialog key, which messages of this group carry. */
    override fun getGroupName(): String = joinGroupBo?.groupChatInfo?.dialogKey ?: ""

    /**
     * Without a join result or member info the role is 0, which fails the above-1 check for the
     * all-members entry.
     */
    override fun getRole(): Int = joinGroupBo?.memberInfo?.role ?: 0

    override fun onGroupStatus(groupStatus: GroupStatusBo) {
        // Live state is refreshed first. A live room is then joined only when the join result
        // carries no channel yet.
        GroupVoiceLiveManager.refreshLiveState()
        // A live room not joined yet: its channel is joined (as audience; as broadcaster on a seat).
        groupStatus.roomInfo?.takeIf { it.isRoomLive && joinGroupBo?.channelInfo == null }?.let { joinVoiceLive(it.gmrrId) }
    }

    private fun joinVoiceLive(gmrrId: Long) {
        requestWithoutOwner<HttpResult<RoomStatusDataBo>> {
            setLoader { GameRoomRepository.getJoinInfo(gmrrId) }
            setOnSuccess { GroupVoiceLiveManager.setRoomChannelInfo(it.data.roomInfo, it.data.channelInfo) }
        }
    }

    override fun onRoomStatusUpdate(roomStatusBusiness: RoomStatusDataBo) {
    }

    override fun onMessagesLoaded(conversationId: String, messages: MutableList<IMMessageBo>, hasPending: Boolean) {
        if (conversationId == getGroupName()) {
            onMessagesLoaded(messages)
        }
    }

    override fun onMessageReceived(message: IMMessageBo) {
        handleNewMessage(message)
    }

    override fun onError(i: Int, msg: String) {
        ToastUtils.showToast(this, msg)
    }

    override fun onMemberInfo(memberInfo: GroupMemberInfoBo?) {
    }

    override fun onMemberKicked(jid: String, isSelf: Boolean) {
        // Only one's own removal shows the kicked dialog; other members' removals change nothing
        // here.
        if (isSelf) {
            showKickedDialog(this)
        }
    }

    override fun onMemberMuted(jid: String, muted: Boolean) {
        findViewById<UserDisableSendLayout>(R.id.userDisableSendLayout).refreshState()
    }

    override fun onRoomStatus(roomStatusDataBo: RoomStatusDataBo) {
    }

    // ---- called by GroupVoiceLiveManager ----

    fun isChatVisible(): Boolean = chatVisible

    fun setChatVisible(visible: Boolean) {
        chatVisible = visible
    }

    fun getMessageList(): List<IMMessageBo> = messageItems.filterIsInstance<IMMessageBo>()

    fun handleNewMessage(message: IMMessageBo) {
        // Messages are deduplicated by msgIdKey, so a message that arrives both by socket and by
        // poll shows only once.
        if (messageItems.none { it is IMMessageBo && it.msgIdKey == message.msgIdKey }) {
            addMessage(message)
        }
    }

    /** Supplied (polled) messages, oldest first; ones already shown are skipped. */
    fun onMessagesLoaded(messages: List<IMMessageBo>?) {
        messages?.forEach { handleNewMessage(it) }
    }

    /**
     * A failed message supply (on entry and each poll): the server's refusals are shown; the client's own codes
     * (below 0: no network, nothing missing to fetch) are not, as the next poll tries again.
     */
    fun onSubmitResult(code: Int?, msg: String?) {
        // Code 500 with a message shows a toast. Code -1, a null code (taken as 0) or an empty
        // message shows nothing.
        if (!msg.isNullOrEmpty() && (code ?: 0) > 0) {
            ToastUtils.showToast(this, msg)
        }
    }

    fun onGroupChatInfoLoaded(data: GroupChatInfoDataBo) {
        findViewById<GroupChatToolbarContentView>(R.id.groupChatToolbarContentView)
            .setGroupChatInfoData(data.groupChatInfo)
    }

    fun updateApplyJoin(applyJoin: Int) {
        // The new value is also written into the join result, so later reads of isApplyJoin see
        // it.
        joinGroupBo?.isApplyJoin = applyJoin
        findViewById<GroupChatApplySpeakLayout>(R.id.groupChatApplySpeakLayout).setApplySend(applyJoin)
        findViewById<GroupChatToolbarContentView>(R.id.groupChatToolbarContentView).refreshJoinWatch()
    }

    /** From the "user_tips" route: the member's card of this group. */
    fun showMemberInfo(gId: Long, uId: Long) {
        // A request for another group is ignored. If getMemberInfoOrFetch returns null, or the
        // member has no Mars info, no card is shown.
        if (gId != groupId) {
            return
        }
        GroupMemberManager.getMemberInfoOrFetch(gId, uId)?.let { member ->
            member.marsInfo?.let {
                MarsInfoCardDialog(this, it, gId, true, GroupVoiceLiveManager.getRoomGmrrId(), 3, member).show()
            }
        }
    }

    fun onOnMicSuccess(data: RoomStatusDataBo) {
        onRoomStatus(data)
    }

    fun requestRecordVoicePermission(requestCode: Int) {
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO), requestCode)
    }

    /** The microphone granted on going on mic: join the channel as broadcaster now. */
    @MethodKey(1407)
    fun onRecordVoicePermissionGranted() {
        GroupVoiceLiveManager.retryJoinChannel()
    }

    // ---- room and game socket events, forwarded by GroupVoiceLiveManager ----

    private fun voiceLiveView(): GroupVoiceLiveView = findViewById(R.id.groupVoiceLiveView)

    private fun refreshRoomView() {
        updateRoomInfo(GroupVoiceLiveManager.joinGroupData?.roomInfo)
    }

    /** Activity status 0 scrolls the messages to the top, any other to the latest. */
    fun scrollToEdge(status: Int) {
        if (messageItems.isNotEmpty()) {
            // With 10 items, status 0 scrolls to position 0 and status 2 to position 9; an empty
            // list does nothing.
            recyclerView.scrollToPosition(if (status == 0) 0 else messageItems.size - 1)
        }
    }

    /** Where the voice-live/game area sits on screen: x, y, width, height. */
    fun getWebGameFrameData(): IntArray? {
        val view = voiceLiveView()
        val location = IntArray(2)
        // These are screen coordinates, so they include the status bar and any window offset.
        view.getLocationOnScreen(location)
        return intArrayOf(location[0], location[1], view.width, view.height)
    }

    private fun miniGameView(): GroupMiniGameView = findViewById(R.id.groupMiniGameView)

    fun setLiveOrGameMode(isLiveOrGame: Boolean) {
        // Games info and the panel role are refreshed on every call. The flag then picks between
        // redrawing the room from the manager's join data and resetting the room view.
        miniGameView().setGamesData(GroupVoiceLiveManager.getCurrentGamesInfo())
        findViewById<ChatAddPanel>(R.id.mediaPanelLayout).setRole(getRole())
        if (isLiveOrGame) {
            refreshRoomView()
        } else {
            voiceLiveView().resetRoomState()
        }
    }

    /** The manager requests the group info next; [onGroupChatInfoLoaded] shows it. */
    fun handleGroupInfoChange(bo: GroupInfoChangeMsgBo) {
    }

    fun updateRoomInfo(info: RoomInfoBo?) {
        // The room view is told whether the user may speak, based on the mute state.
        voiceLiveView().setRoomData(info, !UserDisableSendHelper.isSendDisabled())
    }

    fun handleUserUpChannel(bo: UserUpChannelMsgBo) {
        refreshRoomView()
    }

    fun handleLeaveChannel(bo: LeaveChannelMsgBo) {
        refreshRoomView()
    }

    /** Agreed or refused, the pending apply is over. */
    fun onApplyJoinChannelResult(bo: ApplyJoinChannelResultMsgBo) {
        // The apply-up state is set to 0 whatever the result was.
        voiceLiveView().setApplyUp(0)
    }

    fun onStopVoiceLiveRoom(bo: StopVoiceLiveRoomMsgBo) {
        voiceLiveView().resetRoomState()
    }

    fun handleMiniGamesMsg(bo: GroupMiniGamesMsgBo) {
        // A games message shows the game area and asks the manager for fresh group status.
        setLiveOrGameMode(true)
        GroupVoiceLiveManager.requestGroupStatus(groupId)
    }

    fun handleMiniGameForceFinish(bo: GroupMiniGamaForceFinishMsgBo) {
        // After a forced finish, the area stays in live mode only if the voice room is still live.
        setLiveOrGameMode(GroupVoiceLiveManager.isRoomLive())
    }

    fun showGameWebInfo(data: GameWebInfoBo) {
        miniGameView().setGameWebInfoData(data)
        setLiveOrGameMode(true)
    }

    fun onVoiceSwitch(bo: SetVoiceSwitchMsgBo) {
        refreshRoomView()
    }

    fun setGameOpen(uId: Int, mute: Boolean) {
        refreshRoomView()
    }

    fun handleUserTalkStatusChange(bo: UserTalkStatusChangeMsgBo) {
        // Only a change to one's own talk status refreshes the mute layout.
        if (bo.uId == SessionManager.getUserId()) {
            findViewById<UserDisableSendLayout>(R.id.userDisableSendLayout).refreshState()
        }
    }
}
