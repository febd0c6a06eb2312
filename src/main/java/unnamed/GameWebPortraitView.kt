/*
 * Hosts a web game page inside a portrait frame and lays group chat controls over it: a group
 * header, a short message list, a chat input entry, a speaking and apply row, a voice seat view
 * and a viewer count. The owner feeds in state through setData(JoinGroupBo), setRoomData, setRole
 * and the watcher setters. Each of these works out which entries are visible from the stored
 * joinGroupInfo, roomInfo and role. User actions leave through the nullable callback properties
 * near the end of the class. chatController passes its send, click and panel events into those
 * same callbacks and into bottom-margin changes of the message list. canSendMessage,
 * canAutoApplyJoin and the host check all read joinGroupInfo and return false while it is null, so
 * they only mean something after setData has run.
 */
package unnamed

import android.app.Activity
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.group.GroupStatNumBo
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.bo.group.UserJoinGroupMsgBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.ui.activity.group.GroupChatInfoActivity
import com.cyvaza.aichat.ui.activity.group.adapter.WebGameLightMsgAdapter
import com.cyvaza.aichat.ui.activity.group.widget.GroupVoiceLiveInputLayout
import com.cyvaza.aichat.ui.activity.group.widget.GroupVoiceLivePortraitView
import com.cyvaza.aichat.ui.activity.group.widget.WatchGroupPeopleNumberLayout
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc.IRtcEngineEventHandler

/**
 * The constructor takes an Activity rather than a plain Context because the same activity is
 * handed to ChatInputDialog and to ScreenUtils.getScreenHeight when the game frame is measured.
 */
class GameWebPortraitView constructor(sActivity: Activity, set: AttributeSet? = null) :
    FrameLayout(sActivity, set) {

    val sActivity: Activity
    /**
     * Set only by setData. It is the source for the host check in refreshManageButton, for the
     * apply-up flag, and for the send and auto-join permissions.
     */
    private var joinGroupInfo: JoinGroupBo? = null
    /**
     * Set by setRoomData. It drives isRoomLive and supplies gId and gmrrId to the apply dialog.
     */
    private var roomInfo: RoomInfoBo? = null
    /**
     * Any value above 0 counts as having a role in hasRole. setData resets it from
     * memberInfo.role, falling back to 0, and setRole overwrites it directly.
     */
    private var role: Int = 0
    /**
     * Used only when the group info header is clicked, so it must be set through setGId before
     * that click to open the right group.
     */
    private var gId: Long? = null
    /**
     * Built once in init. Its callbacks are wired there, so any later replacement of the callback
     * properties on this view still takes effect, because the lambdas read those properties when
     * they fire.
     */
    private val chatController: ChatInputDialog

    private val lightMsgAdapter: WebGameLightMsgAdapter

    private var backgroundUrl: String? = null

    init {
        this.sActivity = sActivity
        LayoutInflater.from(context).inflate(R.layout.view_web_game_portrait_layout, this)
        setBackgroundResource(R.color.white)
        chatController = ChatInputDialog(sActivity)
        // The visible argument is passed on, but applyChatInputOffset only acts on isShow and
        // height.
        chatController.panelVisibilityCallback = { visible: Boolean, isShow: Boolean, height: Int ->
            applyChatInputOffset(visible, isShow, height)
        }
        // The send, long click, click and rand icon relays use ?.invoke, so an event is dropped
        // without error when the matching property is still null.
        chatController.sendCallback = {
            sendMsgClick?.invoke(it)
        }
        chatController.longItemClickCallback = {
            onLongItemClick?.invoke(it)
        }
        chatController.itemClickCallback = {
            onItemClick?.invoke(it)
        }
        chatController.randIconClickCallback = {
            onRandIconItemClick?.invoke(it)
        }
        chatController.panelListener = (object : PlayerListener {
            override fun updatePlayback(trigger: ViewBindingTrigger?, flag: Boolean, w: Int, x: Int, y: Int, h: Int) {
            }

            // When the panel starts playback, the message list goes back to its resting margin of
            // 66 dp, undoing any offset set by applyChatInputOffset.
            override fun startPlayback() {
                resetChatMargin()
            }

            override fun stopPlayback() {
            }

            override fun attachView(trigger: ViewBindingTrigger) {
            }
        })
        //根布局设置空点击，拦截点击事件
        setOnQuickClickListener {

        }
        lightMsgAdapter = WebGameLightMsgAdapter()
        findViewById<RecyclerView>(R.id.lightMsgRecyclerView).adapter = lightMsgAdapter
        findViewById<RecyclerView>(R.id.lightMsgRecyclerView).addSpaceDecoration(
            topSpace = ListUtils.dpToPx(4),
        )
        findViewById<ImageView>(R.id.gameWebGroupCloseTv).setOnQuickClickListener {
            onExitFullScreenGameCallback?.invoke()
        }
        findViewById<LinearLayout>(R.id.gameWebGroupInfoLayout).setOnQuickClickListener {
            GroupChatInfoActivity.startGroupChatInfo(context, gId, role)
        }
        // The tap reports an event, shows the dialog, and then posts refreshPanel to run 200 ms
        // later instead of calling it straight after show.
        findViewById<TextView>(R.id.webGameFakeInputTv).setOnQuickClickListener {
            EventTracker.reportGameWebFullScreenChatInput()
            chatController.show()
            postDelayed({
                chatController.refreshPanel()
            }, 200)
        }
        // Acts as a toggle. The selected state means the chat area is hidden, so passing
        // isSelected shows it when hidden and hides it when shown, and applyChatViewVisible then
        // flips the selection.
        findViewById<ImageView>(R.id.leftOptIv).setOnQuickClickListener {
            applyChatViewVisible(isLeftOptSelected())
        }
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).setOnQuickClickListener {
            onApplyJoinGroupClick?.invoke(it)
        }
        findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView)
            .onApplyUpClick = {
                applyUpConfirmed()
            }
        findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView)
            .onAtUserClick = {
                if (canSendMessage() && hasRole()) {
                    chatController.insertAtMention(it)
                }
            }
        findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).setShowMode(
            2
        )
    }

    /**
     * Shows the apply status entry and hides the fake input. refreshSpeechDisabledView then shows
     * the fake input again if role is above 0, so only users without a role end up without it.
     */
    fun showFakeInput() {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).setVisible()
        findViewById<TextView>(R.id.webGameFakeInputTv).setGone()
        refreshSpeechDisabledView()
    }

    /**
     * Always hides the speech-disabled notice. Whether the fake input is shown depends only on
     * hasRole, not on canSendMessage.
     */
    fun refreshSpeechDisabledView() {
        findViewById<TextView>(R.id.webGameSpeechDisableTv).setGone()
        if (hasRole()) {
            findViewById<TextView>(R.id.webGameFakeInputTv).setVisible()
        } else {
            findViewById<TextView>(R.id.webGameFakeInputTv).setGone()
        }
    }

    fun showSpeechDisabledView() {
        findViewById<TextView>(R.id.webGameSpeechDisableTv).setVisible()
        findViewById<TextView>(R.id.webGameFakeInputTv).setGone()
    }

    fun isLeftOptSelected() = findViewById<ImageView>(R.id.leftOptIv).isSelected

    /**
     * Hides the apply entry and shows the input. If sending is not allowed, showSpeechDisabledView
     * replaces the input with the disabled notice.
     */
    fun showSpeakEntry() {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).setGone()
        findViewById<TextView>(R.id.webGameFakeInputTv).setVisible()
        if (canSendMessage()) {
            refreshSpeechDisabledView()
        } else {
            showSpeechDisabledView()
        }
    }

    /**
     * Only 0 enables the apply-to-speak button. null, 1 or any other value disables it and
     * switches its text to the already-applied label.
     */
    fun setApplyJoin(applyJoin: Int?) {
        setSpeakButtonEnabled(applyJoin != null && applyJoin == 0)
    }

    /**
     * The label is derived from the enabled state, so the text is refreshed right after the flag
     * changes.
     */
    fun setSpeakButtonEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).isEnabled = enabled
        refreshSpeakStatusText()
    }

    /**
     * The audio input row is shown only when the chat is visible and the room is live. leftOptIv
     * ends up selected exactly when the chat is hidden.
     */
    private fun applyChatViewVisible(visible: Boolean) {
        if (visible) {
            findViewById<FrameLayout>(R.id.lightMsgLayout).setVisible()
            findViewById<FrameLayout>(R.id.webGameInputLayout).setVisible()
            if (isRoomLive()) {
                findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout)
                    .setVisible()
            } else {
                findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout)
                    .setGone()
            }
        } else {
            findViewById<FrameLayout>(R.id.lightMsgLayout).setGone()
            findViewById<FrameLayout>(R.id.webGameInputLayout).setGone()
            findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout)
                .setGone()
        }
        findViewById<ImageView>(R.id.leftOptIv).isSelected = !visible
    }

    /**
     * Reads its state back from lightMsgLayout, so it reflects the latest applyChatViewVisible
     * call whichever path made it.
     */
    var chatViewVisible: Boolean
        get() = findViewById<FrameLayout>(R.id.lightMsgLayout).isVisible()
        set(value) {
            applyChatViewVisible(value)
        }

    fun setChatMessages(list: List<IMMessageBo>) {
        lightMsgAdapter.setNewData(list)
        scrollToLatestMessage()
    }

    fun notifyChatMessagesChanged() {
        lightMsgAdapter.notifyDataSetChanged()
        scrollToLatestMessage()
    }

    /**
     * Guards against an empty list before indexing size - 1. With 5 messages it scrolls to
     * position 4.
     */
    fun scrollToLatestMessage() {
        if (ListUtils.isNotEmpty(lightMsgAdapter.data)) {
            findViewById<RecyclerView>(R.id.lightMsgRecyclerView).scrollToPosition(lightMsgAdapter.data.size - 1)
        }
    }

    /**
     * An enabled button shows the apply label and a disabled one shows the applied label. Nothing
     * else decides the text.
     */
    fun refreshSpeakStatusText() {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).text =
            if (findViewById<TextView>(R.id.webGameApplySpeakStatusTv).isEnabled) {
                "申请发言"
            } else {
                "已申请发言"
            }
    }

    /**
     * Cases: no info or not live hides both the seat view and the manage button. Live and host
     * shows the button. Live, not host and already in the channel hides it. Live, not host and not
     * in the channel shows it.
     */
    fun setRoomData(info: RoomInfoBo?) {
        this.roomInfo = info
        if (null != info && info.isRoomLive) {
            findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView).setVisible()
            if (info.isRoomHost) {
                findViewById<TextView>(R.id.gameWebGroupManageTv).setVisible()
            } else {
                //已加入频道 隐藏按钮
                if (info.isJoinChannel) {
                    findViewById<TextView>(R.id.gameWebGroupManageTv).setGone()
                } else {
                    //未加入 展示加入按钮
                    findViewById<TextView>(R.id.gameWebGroupManageTv).setVisible()
                }
            }
        } else {
            findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView).setGone()
            findViewById<TextView>(R.id.gameWebGroupManageTv).setGone()
        }
        findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView).setRoomData(info)
        findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).updateRoomInfo(
            info
        )
        // While the chat area is collapsed, the audio input row is set gone again after
        // updateRoomInfo, so it matches the collapsed state.
        if (isLeftOptSelected()) {
            findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).setGone()
        }
        refreshManageButton()
    }

    /**
     * The host check reads joinGroupInfo?.roomInfo, not the roomInfo field. setData passes
     * d?.roomInfo to setRoomData, so the two agree on that path.
     */
    fun refreshManageButton() {
        if (joinGroupInfo?.roomInfo?.isRoomHost == true) {
            showSeatManageButton()
        } else {
            bindApplyUpButton()
        }
    }

    /**
     * Rebinds both the background and the click listener, replacing those set by
     * showSeatManageButton if the user was host before.
     */
    fun bindApplyUpButton() {
        findViewById<TextView>(R.id.gameWebGroupManageTv)
            .setBackgroundResource(R.drawable.shape_border_game_web_apply_selector)
        findViewById<TextView>(R.id.gameWebGroupManageTv).setOnQuickClickListener {
            showRoleDialog()
        }
        // Restores the enabled state and text from the stored apply-up flag. After
        // applyUpConfirmed that flag is 1, so the button stays disabled.
        setApplyUp(joinGroupInfo?.isApplyUp)
    }

    /**
     * The local flag is set to 1 before the callback fires, so a later refreshManageButton keeps
     * the button in the applied state. When joinGroupInfo is null, only the button changes.
     */
    private fun applyUpConfirmed() {
        joinGroupInfo?.let {
            joinGroupInfo?.isApplyUp = 1
        }
        findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled = false
        refreshApplyUpText()
        onApplyUpClick?.invoke()
    }

    fun setSpeakers(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView).setSpeakers(
            speakers
        )
    }

    fun applySpeakingParticipant(uid: Long, role: String) {
        findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView).updateSeatUser(
            uid,
            role
        )
    }

    /**
     * A null count leaves the unread dot as it is. A count above 0 shows the dot, and 0 or a
     * negative count sets it gone.
     */
    fun setApplyUpRoomData(count: Int?) {
        if (count == null) return
        if (count > 0) {
            findViewById<ImageView>(R.id.gameWebApplyUpUnReadIv).setVisible()
        } else {
            findViewById<ImageView>(R.id.gameWebApplyUpUnReadIv).setGone()
        }
    }

    fun setApplyUp(applyUp: Int?) {
        // Only 1 disables the button. null, 0 or 2 leave it enabled.
        findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled = applyUp == null || applyUp != 1
        refreshApplyUpText()
    }

    /**
     * The text color is set inside the branch that picks the text: white when enabled, grey when
     * disabled.
     */
    fun refreshApplyUpText() {
        findViewById<TextView>(R.id.gameWebGroupManageTv).text =
            if (findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled) {
                findViewById<TextView>(R.id.gameWebGroupManageTv).setTextColor(
                    AppContext.getColor(R.color.white)
                )
                "申请上麦"
            } else {
                findViewById<TextView>(R.id.gameWebGroupManageTv).setTextColor(
                    AppContext.getColor(R.color.colorADB0B6)
                )
                "已申请上麦"
            }
    }

    /**
     * Enabled is forced to true so that a disabled applied state left over from bindApplyUpButton
     * cannot block the host's manage clicks.
     */
    fun showSeatManageButton() {
        findViewById<TextView>(R.id.gameWebGroupManageTv).text = "麦位管理"
        findViewById<TextView>(R.id.gameWebGroupManageTv).setTextColor(
            AppContext.getColor(
                R.color.white
            )
        )
        findViewById<TextView>(R.id.gameWebGroupManageTv)
            .setBackgroundResource(R.drawable.shape_border_1cadff_radius_100)
        // Opening the manager clears the unread dot and calls the callback with type 1.
        findViewById<TextView>(R.id.gameWebGroupManageTv).setOnQuickClickListener {
            findViewById<ImageView>(R.id.gameWebApplyUpUnReadIv).setGone()
            onWebGameShowManagerDialogCallback?.invoke(1)
        }
        findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled = true
    }

    /**
     * With show false the dialog is never displayed and submit is called directly. Either way,
     * onApplied runs applyUpConfirmed. gId here comes from roomInfo, not from the gId field.
     */
    fun showRoleDialog(style: Int = 0, show: Boolean = true) {
        val dialog = ApplyJoinChannelDialog(
            context,
            roomInfo?.gId,
            role,
            roomInfo?.gmrrId,
            style
        )
        dialog.onApplied = {
            applyUpConfirmed()
        }
        if (show) {
            dialog.show()
        } else {
            dialog.submit()
        }
    }

    fun refreshWatchNumber() {
        findViewById<WatchGroupPeopleNumberLayout>(R.id.gameWebWatchNumberLayout).scheduleCollapse()
    }

    /**
     * Only moves the message list when the panel is showing with a positive height. A height of
     * 600 px gives a bottom margin of 600 + dpToPx(60). Otherwise the margin is left unchanged.
     */
    fun applyChatInputOffset(visible: Boolean, isShow: Boolean, height: Int) {
        if (isShow && height > 0) {
            findViewById<FrameLayout>(R.id.lightMsgLayout).updateLayoutParams<MarginLayoutParams> {
                bottomMargin = height + ListUtils.dpToPx(60)
            }
        }
    }

    fun resetChatMargin() {
        findViewById<FrameLayout>(R.id.lightMsgLayout).updateLayoutParams<MarginLayoutParams> {
            bottomMargin = ListUtils.dpToPx(66)
        }
    }

    /**
     * Stores the id for the header click and forwards it to the viewer count layout.
     */
    fun setGId(id: Long?) {
        this.gId = id
        findViewById<WatchGroupPeopleNumberLayout>(R.id.gameWebWatchNumberLayout).setGId(id)
    }

    fun setData(statNum: GroupStatNumBo?) {
        findViewById<WatchGroupPeopleNumberLayout>(R.id.gameWebWatchNumberLayout).setData(statNum)
    }

    fun setWatcherData(watcherInfo: UserJoinGroupMsgBo?) {
        findViewById<WatchGroupPeopleNumberLayout>(R.id.gameWebWatchNumberLayout).setWatcherData(
            watcherInfo
        )
    }

    fun setAudienceUserNum(audienceUserNum: Int?) {
        findViewById<WatchGroupPeopleNumberLayout>(R.id.gameWebWatchNumberLayout).setAudienceUserNum(
            audienceUserNum
        )
    }

    /**
     * The order matters. role must be set before refreshInputState reads hasRole, and
     * setRoomData's refreshManageButton needs joinGroupInfo already stored.
     */
    fun setData(d: JoinGroupBo?) {
        this.joinGroupInfo = d
        this.role = joinGroupInfo?.memberInfo?.role ?: 0
        refreshGroupInfo()
        setRoomData(d?.roomInfo)
        refreshInputState()
    }

    /**
     * With a role, the apply entry is gone and either the input or the disabled notice shows.
     * Without a role, the apply entry shows, its enabled state follows canAutoApplyJoin, and
     * refreshSpeechDisabledView keeps the fake input gone.
     */
    fun refreshInputState() {
        if (hasRole()) {
            findViewById<TextView>(R.id.webGameApplySpeakStatusTv).setGone()
            if (canSendMessage()) {
                refreshSpeechDisabledView()
                findViewById<TextView>(R.id.webGameFakeInputTv).setVisible()
            } else {
                showSpeechDisabledView()
                findViewById<TextView>(R.id.webGameFakeInputTv).setGone()
            }
        } else {
            findViewById<TextView>(R.id.webGameApplySpeakStatusTv).setVisible()
            setSpeakButtonEnabled(canAutoApplyJoin())
            findViewById<TextView>(R.id.webGameFakeInputTv).setGone()
            refreshSpeechDisabledView()
        }
    }

    fun refreshGroupInfo() {
        ImageLoaderUtils.loadGroupAvatar(
            findViewById<CircleImageView>(R.id.gameWebGroupAvatarIv),
            joinGroupInfo?.groupChatInfo?.avatar
        )
        findViewById<TextView>(R.id.gameWebGroupNameTv).text = joinGroupInfo?.getGroupNameText()
    }

    /**
     * Returns [x, y, width, height] for the game content frame. x is always 0. The stored y, width
     * and height are passed through ListUtils.pxToDp, but the log prints the values before that
     * conversion.
     */
    fun getWebGameContentFrameData(): IntArray {
        val size = IntArray(4)
        size[0] = 0
        // dpToPx(1) / 2 is integer division. If dpToPx(1) returns 3, the added term is 1.
        val y = ListUtils.dpToPx(140) + ListUtils.dpToPx(1) / 2
        size[1] = ListUtils.pxToDp(y)
        val w = ScreenUtils.getScreenWidth()
        size[2] = ListUtils.pxToDp(w)
        // Height is the screen height minus the top offset y and a further dpToPx(60). All of it
        // stays in pixels until the conversion on the next line.
        val h = ScreenUtils.getScreenHeight(sActivity) - y - ListUtils.dpToPx(60)
        size[3] = ListUtils.pxToDp(h)
        Logger.log("x = ${0}, y = ${y}, width = ${w}, height = ${h}")
        return size
    }

    fun canAutoApplyJoin(): Boolean {
        return joinGroupInfo?.isCanAutoApplyJoin() == true
    }

    /**
     * Returns false while joinGroupInfo is null, so no one may send before setData runs.
     */
    fun canSendMessage(): Boolean {
        return joinGroupInfo?.isCanSendMessage() == true
    }

    /**
     * Reads the role field, which either setData or setRole may have written last.
     */
    fun hasRole(): Boolean {
        return role > 0
    }

    /**
     * A null roomInfo counts as not live, so the audio input row stays gone.
     */
    fun isRoomLive(): Boolean {
        return roomInfo?.isRoomLive ?: false
    }

    /**
     * All callback properties below start as null. Every call site uses ?.invoke, so an unset
     * callback makes the action do nothing.
     */
    var onRandIconItemClick: ((bo: IMRandListItemBo) -> Unit)? = null

    var onLongItemClick: ((bo: SVGAAnimBo) -> Unit)? = null
    var onItemClick: ((bo: SVGAAnimBo) -> Unit)? = null

    var sendMsgClick: ((text: Editable) -> Unit)? = null
    var onExitFullScreenGameCallback: (() -> Unit)? = null

    var onWebGameShowManagerDialogCallback: ((type: Int) -> Unit)? = null

    var onApplyUpClick: (() -> Unit)? = null

    var onApplyJoinGroupClick: ((View) -> Unit)? = null

    fun setNaviBarHidden(hidden: Boolean) {
        if (hidden) {
            findViewById<LinearLayout>(R.id.webGameTitleLayout).setGone()
        } else {
            findViewById<LinearLayout>(R.id.webGameTitleLayout).setVisible()
        }
    }

    /**
     * A null url is stored, but showGame is not called, so whatever the container already shows
     * stays as it is.
     */
    fun setBackgroundUrl(backgroundUrl: String?) {
        this.backgroundUrl = backgroundUrl
        if (backgroundUrl != null) {
            GameWebManager.showGame(
                findViewById<FrameLayout>(R.id.gameWebContainer),
                backgroundUrl,
                eventCode = 1
            )
        }
    }

    /**
     * Updates the role and forwards it to the seat and viewer views without calling
     * refreshInputState, so the input row keeps its old visibility until that is called.
     */
    fun setRole(role: Int) {
        this.role = role
        findViewById<GroupVoiceLivePortraitView>(R.id.groupVoiceLivePortraitView).setRole(role)
        findViewById<WatchGroupPeopleNumberLayout>(R.id.gameWebWatchNumberLayout).setRole(role)
    }
}
