/*
 * Shows a full-screen landscape overlay for a web game inside a group chat. It has a top bar with
 * the group avatar, name, watcher count and a seat button, a light message list, a fake input that
 * opens a ChatInputDialog, and a small voice seat view. The host calls setData with a JoinGroupBo,
 * which stores that object and the role, then runs refreshGroupHeader, setRoomData and
 * refreshInputState in that order. setRoomData ends in refreshHostUi, which also reads
 * joinGroupInfo. User actions leave through the public nullable callbacks, and role,
 * canSendMessage and canAutoApplyJoin decide which input controls show.
 */
package unnamed

import android.app.Activity
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.cyvaza.aichat.ui.activity.group.widget.GroupVoiceLiveSmallView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc.IRtcEngineEventHandler
import kotlin.math.max
import kotlin.math.min

/**
 * sActivity must be an Activity because getWebGameContentFrameData reads its window decor view and
 * its status and navigation bar state. It also serves as the context for the dialog.
 */
class WebGameLandscapeView(val sActivity: Activity, attrs: AttributeSet? = null) : FrameLayout(sActivity, attrs) {

    /**
     * Room last passed to setRoomData. It drives isRoomLive and supplies gId and gmrrId to
     * showRoleDialog. When it is null, the room is treated as not live.
     */
    private var roomInfo: RoomInfoBo? = null
    private var backgroundUrl: String? = null
    /**
     * The dialog is created once per view. Its callbacks read the public properties below at call
     * time, so those properties can be assigned after construction and still take effect.
     */
    private val liveController = ChatInputDialog(sActivity).apply {
            // 设置输入面板可见性回调，更新轻量消息底部外边距
            panelVisibilityCallback = { keyboard: Boolean, panel: Boolean, panelHeight: Int ->
                updateLightMsgBottomMargin(keyboard, panel, panelHeight)
            }
            sendCallback = {
                sendMsgClick?.invoke(it)
            }
            longItemClickCallback = {
                onLongItemClick?.invoke(it)
            }
            itemClickCallback = {
                onItemClick?.invoke(it)
            }
            randIconClickCallback = {
                onRandIconItemClick?.invoke(it)
            }
            // Only startPlayback does work here. It puts the light message list back at its
            // resting margin, undoing the raise made by updateLightMsgBottomMargin.
            panelListener = (object : PlayerListener {
                override fun startPlayback() {
                    resetLightMsgMargin()
                }

                override fun stopPlayback() {
                }

                override fun attachView(view: ViewBindingTrigger) {
                }

                override fun updatePlayback(
                    view: ViewBindingTrigger?, speaking: Boolean, top: Int, left: Int, oldTop: Int, oldLeft: Int
                ) {
                }

            })
        }
    private val lightMsgAdapter = WebGameLightMsgAdapter()
    var onApplyJoinGroupClick: ((View) -> Unit)? = null
    var onExitFullScreenGameCallback: (() -> Unit)? = null
    var onApplyUpClick: (() -> Unit)? = null
    var onWebGameShowManagerDialogCallback: ((type: Int) -> Unit)? = null
    private var gId: Long? = null
    /**
     * Role from JoinGroupBo, or 0 when absent. Any value above 0 counts as having a role, which
     * gates the fake input and @-mentions.
     */
    private var role = 0
    private var joinGroupInfo: JoinGroupBo? = null
    var sendMsgClick: ((Editable) -> Unit)? = null
    var onLongItemClick: ((SVGAAnimBo) -> Unit)? = null
    var onItemClick: ((SVGAAnimBo) -> Unit)? = null
    var onRandIconItemClick: ((IMRandListItemBo) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_web_game_landscape_layout, this)
        setBackgroundResource(R.color.white)
        setOnQuickClickListener {
            // 拦截所有的点击事件即,点击视图任意地方，不传递点击事件到底层视图
        }
        findViewById<RecyclerView>(R.id.lightMsgRecyclerView).adapter = lightMsgAdapter
        findViewById<RecyclerView>(R.id.lightMsgRecyclerView).addSpaceDecorationNoContext(space = ListUtils.dpToPx(4))
        findViewById<ImageView>(R.id.gameWebGroupCloseTv).setOnQuickClickListener {
            onExitFullScreenGameCallback?.invoke()
        }
        findViewById<LinearLayout>(R.id.gameWebGroupInfoLayout).setOnQuickClickListener {
            GroupChatInfoActivity.startGroupChatInfo(context, gId, role)
        }
        findViewById<TextView>(R.id.webGameFakeInputTv).setOnQuickClickListener {
            EventTracker.reportGameWebFullScreenChatInput()
            liveController.show()
            // refreshPanel is posted through this view's message queue to run 200 ms after show,
            // not in the same call.
            postDelayed({ liveController.refreshPanel() }, 200)
        }
        findViewById<ImageView>(R.id.leftOptIv).setOnQuickClickListener {
            // 点击图标，隐藏/显示聊天视图，底部输入框，切换按钮状态
            applyChatViewVisibility(isLeftOptSelected())
        }
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).setOnQuickClickListener {
            onApplyJoinGroupClick?.invoke(it)
        }
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).onApplyUpClick = {
            applyUpAndNotify()
        }
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).onAtUserClick = onAtUserClick@{
            if (!canSendMessage() || !hasRole()) {
                // 不可发消息或没有角色
                return@onAtUserClick
            }
            // 有权限
            liveController.insertAtMention(it)
        }
        findViewById<TextView>(R.id.gameWebWatchNumberTv).setOnQuickClickListener {
            WatchGroupDialog(context, gId, role).show()
        }
        // 设置模式
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).showMode = 2
        findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).showMode = 2
    }

    /**
     * Resting bottom margin of 76 dp, used while no input panel is raised.
     */
    private fun resetLightMsgMargin() {
        findViewById<FrameLayout>(R.id.lightMsgLayout).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = ListUtils.dpToPx(76)
        }
    }

    /**
     * 更新轻量消息底部外边距，根据键盘面板状态调整布局
     * @param showKeyboard 是否显示键盘
     * @param showPanel 是否显示面板
     * @param panelHeight 面板高度
     */
    private fun updateLightMsgBottomMargin(
        showKeyboard: Boolean, showPanel: Boolean, panelHeight: Int
    ) {
        // A closed panel or a zero height leaves the margin as it is; only resetLightMsgMargin
        // lowers it again. showKeyboard is not read. Example: a 900 px panel at density 3 gives
        // 900 + 240 = 1140 px.
        if (!showPanel || panelHeight <= 0) {
            return
        }
        findViewById<FrameLayout>(R.id.lightMsgLayout).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = panelHeight + ListUtils.dpToPx(80)
        }
    }

    /**
     * 设置/获取聊天视图可见性属性
     * 获取光线消息布局的可见状态，设置相应控件的显示或隐藏状态
     */
    var chatViewVisible: Boolean
        get() = findViewById<FrameLayout>(R.id.lightMsgLayout).isVisible()
        set(value) = applyChatViewVisibility(value)

    /**
     * 获取网页游戏内容区域的框架数据
     *
     * @return 包含4个元素的整型数组，分别表示x坐标、y坐标、宽度和高度
     */
    fun getWebGameContentFrameData(): IntArray {
        // The array order is [x, y, width, height]. Width takes the longer decor side and height
        // the shorter screen side, so the result holds whichever axis reports as width. For
        // example, decor 2340x1080 with a navigation bar and a 90 px status bar gives a raw width
        // of 2250. At density 3 the raw height is 1080 - 180 = 900. Each value goes through
        // pxToDp before it is stored.
        val intArray = IntArray(4)
        // 设置第一个元素 X坐标为0
        intArray[0] = 0
        // 设置第二个元素 Y坐标为顶部工具栏高度
        val groupTopBarHeight = ListUtils.dpToPx(60)
        // Y is the 60 dp top bar height converted to px and back to dp.
        intArray[1] = ListUtils.pxToDp(groupTopBarHeight)
        var height: Int
        // 获取状态栏高度
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(sActivity)
        var width = max(sActivity.window.decorView.height, sActivity.window.decorView.width)
        val hasNavigationBar = NavigationBarUtils.hasNavigationBar(sActivity)
        // Only with a navigation bar is the status bar height used as the x offset and subtracted
        // from width. Without one, x stays 0 and width is the whole long side.
        if (hasNavigationBar) {
            // 设置第一个元素 X坐标为状态栏高度
            intArray[0] = ListUtils.pxToDp(statusBarHeight)
            width -= statusBarHeight
        }
        intArray[2] = ListUtils.pxToDp(width)
        // Height comes from ScreenUtils rather than the decor view, taking the shorter screen
        // side.
        height = min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        // 高度减去顶部工具栏高度
        height -= groupTopBarHeight
        intArray[3] = ListUtils.pxToDp(height)
        Logger.log("x = 0, y = $groupTopBarHeight, width = $width, height = $height")
        return intArray
    }

    /**
     * 刷新语音状态文本显示
     * 根据申请发言按钮的启用状态更新对应的文本显示
     */
    fun refreshSpeakStatusText() {
        // The label follows the enabled state: enabled shows the apply-to-speak text, disabled
        // shows the already-applied text. Callers set isEnabled before this runs, as
        // setApplySpeakEnabled does.
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).text =
            if (findViewById<TextView>(R.id.webGameApplySpeakStatusTv).isEnabled) "申请发言" else "已申请发言"
    }

    /**
     * Same enabled-to-label pattern for the seat button, which also greys the text when disabled.
     * showManagerButton overwrites this text for hosts.
     */
    fun refreshManageButtonText() {
        findViewById<TextView>(R.id.gameWebGroupManageTv).text =
            if (findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled) "申请上麦" else "已申请上麦"
        if (findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled) {
            findViewById<TextView>(R.id.gameWebGroupManageTv).setTextColor(AppContext.getColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.gameWebGroupManageTv).setTextColor(AppContext.getColor(R.color.colorADB0B6))
        }
    }

    fun setApplyUp(applyUp: Int?) {
        // Only the value 1 counts as applied; null, 0 or any other value leaves the button
        // enabled. Example: setApplyUp(1) disables it and shows the applied label in grey.
        val isUp = applyUp != null && applyUp == 1
        findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled = !isUp
        refreshManageButtonText()
    }

    /**
     * role and joinGroupInfo are stored first because refreshGroupHeader, refreshHostUi (via
     * setRoomData) and refreshInputState all read them. A null info resets role to 0 and hides the
     * voice room. Unlike setRole, this does not pass the role to the seat view.
     */
    fun setData(info: JoinGroupBo?) {
        joinGroupInfo = info
        role = info?.memberInfo?.role ?: 0
        refreshGroupHeader()
        setRoomData(info?.roomInfo)
        refreshInputState()
    }

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    /**
     * Also pushes the role into the seat view. It does not rerun refreshInputState, so the input
     * controls keep their state until that is called.
     */
    fun setRole(role: Int) {
        this.role = role
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).role = role
    }

    fun refreshGroupHeader() {
        val groupInfo = joinGroupInfo
        findViewById<CircleImageView>(R.id.gameWebGroupAvatarIv).loadGroupAvatar(groupInfo?.groupChatInfo?.avatar)
        findViewById<TextView>(R.id.gameWebGroupNameTv).text = groupInfo?.getGroupNameText()
    }

    /**
     * Reads the room from joinGroupInfo, not from the roomInfo field. A room passed to setRoomData
     * alone therefore does not change which button variant shows.
     */
    fun refreshHostUi() {
        val ui = joinGroupInfo?.roomInfo
        if (ui?.isRoomHost == true) {
            showManagerButton()
        } else {
            showApplyUpButton()
        }
    }

    /**
     * Host variant. It replaces the click handler so that a click clears the unread dot and
     * requests the manager dialog with type 2. Enabled is forced to true because applyUpAndNotify
     * can leave the button disabled.
     */
    fun showManagerButton() {
        findViewById<TextView>(R.id.gameWebGroupManageTv).text = "麦位管理"
        findViewById<TextView>(R.id.gameWebGroupManageTv).setTextColor(AppContext.getColor(R.color.white))
        findViewById<TextView>(R.id.gameWebGroupManageTv).setBackgroundResource(R.drawable.shape_border_1cadff_radius_100)
        findViewById<TextView>(R.id.gameWebGroupManageTv).setOnQuickClickListener {
            findViewById<ImageView>(R.id.gameWebApplyUpUnReadIv).gone()
            onWebGameShowManagerDialogCallback?.invoke(2)
        }
        findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled = true
    }

    fun setAudienceUserNum(num: Int?) {

    }

    fun setSpeakers(infos: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?) {
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).setSpeakers(infos)
    }

    fun setData(bo: GroupStatNumBo?) {

    }

    /**
     * Replaces the adapter data, then jumps to the last item.
     */
    fun setLightMsgList(list: List<IMMessageBo>) {
        lightMsgAdapter.setNewData(list)
        scrollLightMsgToBottom()
    }

    fun canAutoApplyJoin(): Boolean {
        return joinGroupInfo?.isCanAutoApplyJoin() == true
    }

    fun canSendMessage(): Boolean {
        return joinGroupInfo?.isCanSendMessage() == true
    }

    /**
     * Apply-to-speak is enabled only when applyJoin is exactly 0; null or any other value disables
     * it.
     */
    fun setApplyJoin(applyJoin: Int?) {
        setApplySpeakEnabled(applyJoin == 0)
    }

    fun setApplySpeakEnabled(enable: Boolean) {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).isEnabled = enable
        refreshSpeakStatusText()
    }

    fun setWatcherData(bo: UserJoinGroupMsgBo?) {

    }

    /**
     * Non-host variant. It restores the selector background and the apply click handler, then sets
     * the enabled state from joinGroupInfo.isApplyUp.
     */
    fun showApplyUpButton() {
        findViewById<TextView>(R.id.gameWebGroupManageTv).setBackgroundResource(R.drawable.shape_border_game_web_apply_selector)
        findViewById<TextView>(R.id.gameWebGroupManageTv).setOnQuickClickListener {
            showRoleDialog()
        }
        setApplyUp(joinGroupInfo?.isApplyUp)
    }

    /**
     * type is passed to the dialog unchanged. submitNow true shows the dialog, while false calls
     * submit without showing it. gId and gmrrId come from the roomInfo field, so both are null
     * before setRoomData. A completed apply runs applyUpAndNotify.
     */
    fun showRoleDialog(type: Int = 0, submitNow: Boolean = true) {
        ApplyJoinChannelDialog(
            context,
            roomInfo?.gId,
            role,
            roomInfo?.gmrrId,
            type,
            2
        ).apply {
            onApplied = {
                applyUpAndNotify()
            }
            if (submitNow) {
                show()
            } else {
                submit()
            }
        }
    }

    /**
     * Marks the stored JoinGroupBo as applied, so a later showApplyUpButton keeps the button
     * disabled, then notifies the host.
     */
    private fun applyUpAndNotify() {
        joinGroupInfo?.isApplyUp = 1
        findViewById<TextView>(R.id.gameWebGroupManageTv).isEnabled = false
        refreshManageButtonText()
        onApplyUpClick?.invoke()
    }

    /**
     * A null count leaves the unread dot as it is. A count above 0 shows the dot; 0 or below hides
     * it.
     */
    fun setApplyUpRoomData(applyCount: Int?) {
        if (applyCount == null) {
            return
        }
        if (applyCount > 0) {
            findViewById<ImageView>(R.id.gameWebApplyUpUnReadIv).visible()
        } else {
            findViewById<ImageView>(R.id.gameWebApplyUpUnReadIv).gone()
        }
    }

    fun isLeftOptSelected(): Boolean {
        return findViewById<ImageView>(R.id.leftOptIv).isSelected
    }

    /**
     * When shown, the voice input row appears only if the room is live; when hidden, all three
     * areas go. The selected flag is set to the opposite of visible, so selected means hidden.
     */
    private fun applyChatViewVisibility(visible: Boolean) {
        if (visible) {
            findViewById<FrameLayout>(R.id.lightMsgLayout).visible()
            findViewById<FrameLayout>(R.id.webGameInputLayout).visible()
            if (isRoomLive) {
                findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).visible()
            } else {
                findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).gone()
            }
        } else {
            findViewById<FrameLayout>(R.id.lightMsgLayout).gone()
            findViewById<FrameLayout>(R.id.webGameInputLayout).gone()
            findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).gone()
        }
        findViewById<ImageView>(R.id.leftOptIv).isSelected = !visible
    }
    fun setNaviBarHidden(hidden: Boolean) {
        if (hidden) {
            // 隐藏导航条
            findViewById<RelativeLayout>(R.id.webGameFullBarLayout).gone()
        } else {
            findViewById<RelativeLayout>(R.id.webGameFullBarLayout).visible()
        }
    }

    /**
     * A non-null url is handed to GameWebManager to load into gameWebContainer. A null url only
     * updates the stored value and leaves the container untouched.
     */
    fun setBackgroundImage(url: String?) {
        backgroundUrl = url
        if (url != null) {
            GameWebManager.showGame(findViewById<FrameLayout>(R.id.gameWebContainer), url, 2)
        }
    }

    val isRoomLive: Boolean
        get() = roomInfo?.isRoomLive == true

    /**
     * Hosts and live users not yet in the channel see the seat button; users already in the
     * channel do not. A null or non-live room hides both the seat view and the button.
     */
    fun setRoomData(roomInfo: RoomInfoBo?) {
        this.roomInfo = roomInfo
        if (roomInfo != null && roomInfo.isRoomLive) {
            // 房间已开启
            findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).visible()
            if (roomInfo.isRoomHost) {
                findViewById<TextView>(R.id.gameWebGroupManageTv).visible()
            } else if (roomInfo.isJoinChannel) {
                findViewById<TextView>(R.id.gameWebGroupManageTv).gone()
            } else {
                findViewById<TextView>(R.id.gameWebGroupManageTv).visible()
            }
        } else {
            // 房间未开启
            findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).gone()
            // 隐藏麦位信息，隐藏麦位按钮
            findViewById<TextView>(R.id.gameWebGroupManageTv).gone()
        }
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).setRoomData(roomInfo)
        findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).updateRoomInfo(roomInfo)
        // The voice input row receives the new room but is hidden again while the chat area is
        // hidden.
        if (isLeftOptSelected()) {
            findViewById<GroupVoiceLiveInputLayout>(R.id.webGameGroupVoiceLiveInputAudLayout).gone()
        }
        refreshHostUi()
    }

    /**
     * With a role, the apply button hides and the input follows canSendMessage. Without a role,
     * the apply button shows, enabled when auto-join is allowed, and the fake input stays hidden.
     */
    fun refreshInputState() {
        if (hasRole()) {
            findViewById<TextView>(R.id.webGameApplySpeakStatusTv).gone()
            if (canSendMessage()) {
                showSpeechEnabled()
                findViewById<TextView>(R.id.webGameFakeInputTv).visible()
            } else {
                showSpeechDisabled()
                findViewById<TextView>(R.id.webGameFakeInputTv).gone()
            }
        } else {
            findViewById<TextView>(R.id.webGameApplySpeakStatusTv).visible()
            setApplySpeakEnabled(canAutoApplyJoin())
            findViewById<TextView>(R.id.webGameFakeInputTv).gone()
            showSpeechEnabled()
        }
    }

    private fun hasRole(): Boolean = role > 0

    /**
     * The fake input ends up visible only when the user both may send messages and has a role,
     * because either branch below can hide it again.
     */
    fun showMemberInputState() {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).gone()
        findViewById<TextView>(R.id.webGameFakeInputTv).visible()
        if (canSendMessage()) {
            showSpeechEnabled()
        } else {
            showSpeechDisabled()
        }
    }

    /**
     * With a role, showSpeechEnabled makes the fake input visible again. The hide above therefore
     * holds only for users without a role.
     */
    fun showFakeInputState() {
        findViewById<TextView>(R.id.webGameApplySpeakStatusTv).visible()
        findViewById<TextView>(R.id.webGameFakeInputTv).gone()
        showSpeechEnabled()
    }

    /**
     * Hides the muted notice and sets the fake input by role alone, without checking
     * canSendMessage.
     */
    fun showSpeechEnabled() {
        findViewById<TextView>(R.id.webGameSpeechDisableTv).gone()
        if (hasRole()) {
            findViewById<TextView>(R.id.webGameFakeInputTv).visible()
        } else {
            findViewById<TextView>(R.id.webGameFakeInputTv).gone()
        }
    }

    fun showSpeechDisabled() {
        findViewById<TextView>(R.id.webGameSpeechDisableTv).visible()
        findViewById<TextView>(R.id.webGameFakeInputTv).gone()
    }

    fun showSpeakerInfo(joinGroupSeatNum: Long, joinSpeakerListInfo: String?) {
        // A null speaker list is passed on as an empty string.
        findViewById<GroupVoiceLiveSmallView>(R.id.groupVoiceLiveLandscapeView).updateSeatUsers(joinGroupSeatNum, joinSpeakerListInfo ?: "")
    }

    fun refreshLightMsgs() {
        lightMsgAdapter.notifyDataSetChanged()
        // 刷新消息并滚动到底部
        scrollLightMsgToBottom()
    }

    /**
     * An empty list does nothing, so scrollToPosition is never given -1.
     */
    fun scrollLightMsgToBottom() {
        if (ListUtils.isNotEmpty(lightMsgAdapter.data)) {
            findViewById<RecyclerView>(R.id.lightMsgRecyclerView).scrollToPosition(lightMsgAdapter.data.size - 1)
        }
    }

    fun clearState() {

    }
}
