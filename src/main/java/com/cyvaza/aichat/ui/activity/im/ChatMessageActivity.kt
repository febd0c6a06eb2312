/*
 * Runs one chat conversation screen for the dialogKey passed in the intent. It loads history pages
 * through ChatMessageViewModel and takes new, removed and revoked messages from LiveEventBus
 * channels, most of them filtered by that key. All messages are shown in one MultiTypeAdapter that
 * picks a binder by message type and side. The messages list is the adapter's own item list, so
 * every change to it is followed by notifyMessageListChanged or notifyMessageChanged. A
 * main-looper handler runs the delayed scroll-to-bottom, match-tip reveal and typing-tip hide, and
 * PanelSwitchHelper switches the bottom bar between the collapsed fake input and the editor with
 * keyboard or panels; onNewIntent clears all per-dialog state and reruns initData for the new key.
 */
package com.cyvaza.aichat.ui.activity.im

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import android.media.MediaMetadataRetriever
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.view.panel.PanelView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.SendTextMessageEvent
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.im.ChatMediaOptBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.IMAttrBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageDataBo
import com.cyvaza.aichat.data.bo.im.IMOptData
import com.cyvaza.aichat.data.bo.im.IMSessionOptDataBo
import com.cyvaza.aichat.data.bo.im.OnChatMediaOptClickListener
import com.cyvaza.aichat.data.bo.im.RevokeBodyBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchAiInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.socket.ImMsgInputStartBo
import com.cyvaza.aichat.data.bo.socket.LikeDataBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.IMMessageManager
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.ui.activity.common.ShowMediaActivity
import com.cyvaza.aichat.ui.activity.group.UserMatchActivity
import com.cyvaza.aichat.ui.activity.im.widget.ChatEmojiPanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatStickerPanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatVoiceRecordPanel
import com.cyvaza.aichat.widget.ObserverFrameLayout
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.bo.HttpListBo
import java.io.File
import java.util.EnumSet
import kotlinx.android.synthetic.main.activity_chat_message.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.drakeet.multitype.Linker
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.BlackChangeEvent
import unnamed.ChatMessageMoreDialog as BlockUserDialog
import unnamed.ChatDraftManager
import unnamed.ChatView
import unnamed.ChatTextItemProvider
import unnamed.LeftBegLikeItemProvider
import unnamed.BaseDelegate
import unnamed.BaseIMMessageAdapter
import unnamed.BegLikeItemProvider
import unnamed.ChatItemVisibilityProvider
import unnamed.ConstantFalseJob
import unnamed.SelfChatShareItem
import unnamed.SysNoticeItemBinder
import unnamed.VoiceMessageItem
import unnamed.DialogKeyNewMessageEvent
import unnamed.EmotionPickerView
import unnamed.FFmpegHelper
import unnamed.FileUtils
import unnamed.GiftDialog
import unnamed.GiftManager
import unnamed.GiftMessageHolder
import unnamed.ImageCompressor
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import unnamed.Logger
import unnamed.LongClickMessageEvent
import unnamed.MarsInfoManager
import unnamed.MarsRelationChangeEvent
import unnamed.MessageLongClickPopup
import unnamed.MessageNavigator
import unnamed.MessageSendChecker
import unnamed.MessageSendResultEvent
import unnamed.MimeType
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import unnamed.PermissionHelper
import unnamed.QuoteMessageEvent
import unnamed.RemindMatchInfoDialog
import unnamed.AppContext
import unnamed.ScreenUtils
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import unnamed.WebsocketsManager
import unnamed.SvgaAnimPlayer
import unnamed.IMTopMatchInfoLayout as TopMatchInfoLayout
import unnamed.UserDisableSendHelper
import unnamed.SessionManager
import com.effective.android.panel.view.panel.IPanelView
import unnamed.VoicePlayManager
import unnamed.VoiceRecordView
import unnamed.dpToPx
import unnamed.gone
import unnamed.isTouchInside
import unnamed.isVisible
import unnamed.setOnQuickClickListener
import unnamed.showAlertDialog
import unnamed.toJson
import unnamed.toObj
import unnamed.visible
import com.cyvaza.aichat.data.bo.im.match.IMMatchLikeReqResultBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.ui.activity.im.widget.ChatEffectFacePanel
import unnamed.BitmapSaver
import unnamed.ViewClickListener

/**
 * Implements ChatView itself, so the view model reports history pages, sent messages, user info,
 * match info and group lists through the override callbacks below, and those callbacks change
 * views and the shared messages list directly.
 */
class ChatMessageActivity : BaseVMActivity<ChatView, ChatMessageViewModel>(), ChatView {

    companion object {
        /**
         * Handler `what` codes. The match-tip and input-tip codes are removed before they are
         * posted again, so only the latest request counts; scroll requests are never removed, and
         * each one posted scrolls once when it fires.
         */
        const val MSG_SHOW_MATCH_TIPS = 2
        const val MSG_SHOW_LIST_BOTTOM = 1
        const val MSG_CLOSE_INPUT_TIPS = 3

        /**
         * An empty key returns without starting anything. SINGLE_TOP with CLEAR_TOP clears
         * whatever sits above an existing instance and hands it the intent through onNewIntent,
         * which then resets the screen for the new key.
         */
        fun start(context: Context, dialogKey: String) {
            if (TextUtils.isEmpty(dialogKey)) {
                return
            }
            val intent = Intent(context, ChatMessageActivity::class.java)
            intent.putExtra("dialogKey", dialogKey)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Gets `messages` as its items in initView and its binders from the mapper registered there.
     */
    private val adapter = MultiTypeAdapter()
    /**
     * Oldest first: history pages are inserted at index 0 and new or sent messages appended at the
     * end. It is the same list object as adapter.items, so after each change the adapter must be
     * notified.
     */
    private val messages: MutableList<IMMessageBo> = ArrayList()
    /**
     * Only the scroll case returns true. The other two fall through to false, which lets
     * Handler.handleMessage run as well; by default it does nothing.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            MSG_SHOW_LIST_BOTTOM -> {
                try {
                    // With an empty list this asks for position -1. Any Throwable from the scroll
                    // is printed and swallowed, so a delayed scroll cannot crash the screen.
                    recyclerView.scrollToPosition(messages.size - 1)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return@Handler true
            }

            MSG_SHOW_MATCH_TIPS -> {
                topMatchInfoContainer.visible()
            }

            MSG_CLOSE_INPUT_TIPS -> {
                inputingView?.gone()
            }
        }
        return@Handler false
    }

    /**
     * Empty until initData reads the intent extra. Most event observers compare incoming keys
     * against it.
     */
    private var dialogKey: String = ""
    private var session: DBSession? = null
    /**
     * -1 until the session's uIdDialog arrives. The toolbar menu tests `> 0` to choose between
     * asking for user info and asking for session info.
     */
    private var targetUId: Long = -1
    /**
     * Both stay null until onMarsInfo arrives for targetUId. The toolbar menu needs both before it
     * opens the block dialog.
     */
    private var marsInfo: MarsInfoBo? = null
    private var marsRelation: MarsRelationBo? = null

    private var giftAnimator: SvgaAnimPlayer? = null
    private var voiceRecorder: VoiceRecordView? = null
    private var matchInfoView: TopMatchInfoLayout? = null
    private var bottomDialog: RemindMatchInfoDialog? = null
    /**
     * Set in onMessageHistory on the first page only, from the auto-reply attribute of unread self
     * messages.
     */
    private var autoReplied = false
    /**
     * Kept so that a match view rebuilt later in onMatchAiMessage can bind the groups that were
     * already loaded.
     */
    private var groupListBo: HttpListBo<UserGroupDataBo>? = null
    private var panelManager: PanelSwitchHelper? = null
    private var nicknameView: TextView? = null
    private var inputingView: TextView? = null

    /**
     * Gap in pixels between the last visible row and the list's bottom edge, updated by the
     * onScrolled listener and subtracted in getScrollDistance.
     */
    private var unfilledHeight = 0


    /**
     * Prepends an older page so the list stays oldest first. For example, with 20 rows shown, a
     * page of 20 lands at indices 0 to 19 and the old first row moves to 20. An empty page changes
     * nothing, which also ends paging.
     */
    override fun onMessageHistory(
        dialogKey: String,
        page: Int,
        messageList: List<IMMessageBo>
    ) {
        if (messageList.isEmpty()) {
            return
        }
        messages.addAll(0, messageList)
        notifyMessageListChanged()
        // Only the first page, which loadMessages asks for, scrolls to the bottom and scans for
        // the like message and auto-reply flag.
        if (page == 0) {
            scrollToBottom()
            var likeMessage: IMMessageBo? = null
            var autoReply = false
            // The last type-24 message from someone else wins, because each match overwrites
            // likeMessage. Inside forEach, `return@forEach` only skips to the next element.
            messageList.forEach {
                if (it.msgType == 24 && it.sender.uId != SessionManager.getUserId()) {
                    likeMessage = it
                }
                // Once one unread self message sent by mars carries attr isAuto == 1, autoReply
                // stays true and later messages are not parsed. A missing attr, or one that cannot
                // be parsed, counts as 0.
                if (it.isSelf() && it.isMarsSend() && !autoReply && !it.readStatus) {
                    val attrJson = it.getBody()?.attr
                    Logger.d("attr: $attrJson")
                    if (TextUtils.isEmpty(attrJson)) {
                        return@forEach
                    }
                    val attr = attrJson.toObj<IMAttrBo>()
                    if ((attr?.isAuto ?: 0) == 1) {
                        autoReply = true
                    }
                }
            }
            autoReplied = autoReply
            val message = likeMessage
            // Plays the animation only if it was not already marked read. A null optData counts as
            // unread. playMessageAnim sets isRead and stores it, so reopening the chat does not
            // replay it.
            if (message != null && message.optData?.isRead != true) {
                playMessageAnim(message)
            }
        }
    }

    /**
     * Marks the message with type 8, the same value the revoke event channel sets, along with any
     * message that quotes it. If the editor is quoting that message, the quote is dropped and an
     * alert is shown.
     */
    override fun onMessage(message: IMMessageBo) {
        message.msgType = 8
        messages.forEach {
            if (TextUtils.equals(
                    it.ixmMsgData?.msgIdKey,
                    message.msgIdKey
                )
            ) {
                it.ixmMsgData?.msgType = 8
            }
        }
        val quoteMessage = quoteTipView.mQuoteMessage
        if (quoteMessage != null && TextUtils.equals(
                message.msgIdKey,
                quoteMessage.msgIdKey
            )
        ) {
            quoteTipView.mQuoteMessage = null
            showRevokedTip()
        }
        notifyMessageListChanged()
        // The local database revoke runs in a coroutine on the main dispatcher after the list has
        // already been refreshed.
        GlobalScope.launch(Dispatchers.Main) {
            RevokeMessageTask(message).invoke()
        }
    }

    private fun loadMessages() {
        // Requests 20 messages from offset 0. The result comes back through onMessageHistory.
        viewModel.loadMessageList(dialogKey, 0, 20)
    }

    /**
     * Compresses first and then sends the compressed copy with checkMedia false. A failure only
     * shows the compressor's error text, and nothing is sent.
     */
    private fun pickAndSendImage(imagePath: String) {
        ImageCompressor.compressImage(imagePath, object : ImageCompressor.CompressCallback {
            override fun onSuccess(compressedFile: File) {
                sendImage(compressedFile.absolutePath, false)
            }

            override fun onFailure(error: String) {
                showToast(error)
            }
        })
    }

    /**
     * Extensions are lowercased and then compared against lowercase names. Anything outside the
     * list, including no extension, returns 2 and is handled as video.
     */
    private fun checkMediaType(imagePath: String): Int {
        val extName = FileUtils.getFileExtension(imagePath)?.lowercase()
        if (TextUtils.equals(extName, "jpg")
            || TextUtils.equals(extName, "jpeg")
            || TextUtils.equals(extName, "png")
            || TextUtils.equals(extName, "gif")
            || TextUtils.equals(extName, "bmp")
            || TextUtils.equals(extName, "webp")
        ) {
            return 1
        }
        return 2
    }

    /**
     * Builds the panel helper once; the null check stops a second call from stacking a second set
     * of listeners. The listeners keep the bottom bar, the trigger icons and the list position in
     * step with keyboard and panel changes.
     */
    private fun initPanel() {
        if (panelManager == null) {
            panelManager = PanelSwitchHelper.Builder(this)
                .addKeyboardStateListener(object : OnKeyboardStateListener {
                    override fun onKeyboardChange(visible: Boolean, height: Int) {
                        val panelShowing = isPanelShowing()
                        // When no panel shows and this callback reports no keyboard, the bar falls
                        // back to the fake input with the voice, add and gift buttons.
                        if (!panelShowing && !visible) {
                            showSendInputView()
                        }
                        Logger.d("系统键盘是否可见： $visible, 高度为：$height, 面板是否可见：$panelShowing")
                    }
                })
                .addPanelChangeListener(object : OnPanelChangeListener {
                    // onPanelHidden runs here even though a panel is opening, because it only
                    // scrolls to the bottom and collapses the match card. The icon whose view id
                    // matches the panel's trigger id is marked selected.
                    override fun onPanel(panel: IPanelView?) {
                        Logger.d("唤起面板 : $panel")
                        onPanelHidden()
                        if (panel != null) {
                            ivAddView.isSelected = panel.bindingTriggerViewId == R.id.ivAddView
                            ivVoiceView.isSelected = panel.bindingTriggerViewId == R.id.ivVoiceView
                            ivEmojiView.isSelected = panel.bindingTriggerViewId == R.id.ivEmojiView
                        }
                        // Only the emotion PanelView passes openEmptyMenuLayout = true.
                        val isEmotionPanel = panel is PanelView && panel.id == R.id.panelEmotion
                        showInputPanel(openEmptyMenuLayout = isEmotionPanel)
                        scrollToBottom()
                    }

                    // All panels and the keyboard are closed: icons reset and the bar goes back to
                    // the fake input.
                    override fun onNone() {
                        Logger.d("隐藏所有面板")
                        resetPanelIcons()
                        showSendInputView()
                    }

                    // The system keyboard opened: the real editor is shown, the match card
                    // collapses, the icons reset and the list scrolls down.
                    override fun onKeyboard() {
                        Logger.d("唤起系统输入法")
                        showInputPanel()
                        onPanelHidden()
                        resetPanelIcons()
                        scrollToBottom()
                    }

                    override fun onPanelSizeChange(
                        panel: IPanelView?,
                        portrait: Boolean,
                        oldWidth: Int,
                        oldHeight: Int,
                        width: Int,
                        height: Int
                    ) {
                    }
                })
                .addContentScrollMeasurer(object : ContentScrollMeasurer {
                    // Shrinks the helper's scroll by the empty space below the last row and grows
                    // it by the quote bar, so short chats do not lift rows off screen. Example:
                    // default 600, unfilledHeight 200 and a visible 80 px quote bar give 600 - 200
                    // + 80 = 480.
                    override fun getScrollDistance(defaultDistance: Int): Int {
                        val quoteHeight = if (quoteTipView.isVisible()) quoteTipView.height else 0
                        return defaultDistance - unfilledHeight + quoteHeight
                    }

                    override fun getScrollViewId(): Int {
                        return R.id.recyclerView
                    }
                })
                .logTrack(false)
                .build()
        }
    }

    /**
     * The right menu is cleared first so a rerun from onNewIntent does not add a second icon.
     * Office sessions get no menu at all.
     */
    private fun initToolbarMenu() {
        getToolbar()?.rightMenuContainer?.removeAllViews()
        if (!IMManager.isOfficeSessionKey(dialogKey)) {
            getToolbar()?.addRightMenuIcon(R.drawable.title_btn_more) {
                val info = marsInfo
                val relation = marsRelation
                // Until mars info and its relation have arrived, a tap only requests them, and a
                // second tap is needed to open the block dialog.
                if (info == null || relation == null) {
                    if (targetUId > 0) {
                        viewModel.getMarsInfo(targetUId)
                    } else {
                        viewModel.getSessionInfo(dialogKey)
                    }
                } else {
                    BlockUserDialog(
                        this,
                        info.uId,
                        info.mruId,
                        relation.isInBlack
                    ).show()
                }
            }
        }
    }

    /**
     * Runs for the first start and again from onNewIntent. It resets the partner data, reads the
     * key, and restores that dialog's draft into the editor.
     */
    override fun initData(savedInstanceState: Bundle?) {
        marsInfo = null
        marsRelation = null
        targetUId = -1
        dialogKey = intent.getStringExtra("dialogKey") ?: ""
        ChatDraftManager.restoreData(dialogKey, edtMessageView)
        // Service sessions show the help button, reserve 42 dp of bottom list padding for it and
        // hide the send-disabled layout. Every other session gets 16 dp and shows that layout.
        if (IMManager.isServiceSessionKey(dialogKey)) {
            helpTv.visible()
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                dpToPx(42),
            )
            userDisableSendLayout.gone()
        } else {
            helpTv.gone()
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                dpToPx(16),
            )
            userDisableSendLayout.visible()
        }
        IMMessageManager.checkUpdateIMConf()
        // The session itself comes back through getSessionLiveData. Its observer sets targetUId
        // and then loads messages, match info and user info, so those steps wait for it.
        viewModel.switchDialog(dialogKey)
        viewModel.getSessionInfo(dialogKey)
        initToolbarMenu()
        SelfConfSp.updateSelfConf()
    }

    /**
     * False until initPanel has built the helper.
     */
    private fun isPanelShowing(): Boolean {
        return panelManager?.isPanelShowing() ?: false
    }

    private fun isKeyboardShowing(): Boolean {
        return panelManager?.isKeyboardShowing() ?: false
    }

    /**
     * Effect animations from the event bus play only while this check is true.
     */
    private fun isActivityResumed(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * The collapsed bar state: action icons and the fake input are shown, the editor and send
     * button are hidden, and the quote bar is hidden.
     */
    private fun showSendInputView() {
        ivVoiceView.visible()
        ivAddView.visible()
        ivGiveGiftView.visible()
        edtMessageView.gone()
        fakeInputView.visible()
        tvSendView.gone()
        quoteTipView.hide()
    }

    /**
     * Results for any uid other than the current partner are ignored, so a late reply for a
     * previous dialog cannot overwrite the current one. A special follow puts an icon at the
     * nickname's end; otherwise all drawables are cleared.
     */
    override fun onMarsInfo(
        marsInfo: MarsInfoBo,
        marsRel: MarsRelationBo
    ) {
        if (marsInfo.uId == targetUId) {
            this.marsInfo = marsInfo
            this.marsRelation = marsRel
            if (marsRel.isSpecialFollow) {
                nicknameView?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_chat_title_special_follow_icon,
                    0
                )
            } else {
                nicknameView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Each emission with a uIdDialog reloads messages and asks again for match and user info
        // for that uid.
        observeData(viewModel.getSessionLiveData()) {
            session = it
            // Returns after storing the session when no key is set, so nothing is loaded.
            if (TextUtils.isEmpty(dialogKey)) {
                return@observeData
            }
            it?.showName?.let {
                // Clears the activity title so that only the custom nickname view shows a name.
                title = ""
                nicknameView?.text = it
            }

            it?.uIdDialog?.let { uId ->
                targetUId = uId
                loadMessages()
                viewModel.getMatchMarsAi(uId)
                viewModel.getMarsInfo(uId)
            }
        }

        // New messages for this dialog are appended, animated and scrolled to, and the dialog is
        // then marked read because the user is looking at it. Events for other keys are ignored.
        LiveEventBus.get(
            "current_new_message",
            DialogKeyNewMessageEvent::class.java
        ).observe(this) {
            Logger.d("新消息：${it.dialogKey}, ${dialogKey}, size=${it.messageList.size}")
            if (TextUtils.equals(it.dialogKey, dialogKey)) {
                it.messageList?.forEach {
                    // Type-34 messages are flagged for their icon animation before the adapter
                    // binds them.
                    if (it.msgType == 34) {
                        it.isShowRandIconAnim = true
                    }
                }
                messages.addAll(it.messageList)
                playMessagesAnim(it.messageList)
                notifyMessageListChanged()
                scrollToBottom()
                var showMatch = false
                var message: IMMessageBo? = null
                // The last type-25 message in the batch opens the match dialog. Type-33 gifts play
                // in the small-gift layout when small and as a full SVGA animation otherwise, and
                // a gift the message cannot resolve is skipped.
                it.messageList.forEach {
                    if (it.msgType == 25) {
                        showMatch = true
                        message = it
                    }
                    if (it.msgType == 33) {
                        val gift = it.getGiftItem() ?: return@forEach
                        if (gift.isSmallGift()) {
                            smallGiftShowAnimLayout.onGiftMessage(it)
                        } else {
                            giftAnimator?.playGiftAnim(gift)
                        }
                    }
                }
                if (showMatch) {
                    // The `!!` holds because `message` is set whenever showMatch becomes true.
                    showMatchDialog(message!!)
                }
                IMManager.updateMessageReaded(dialogKey)
            }
        }
        LiveEventBus.get(
            "current_remove_message",
            DialogKeyNewMessageEvent::class.java
        ).observe(this) {
            Logger.d("删除消息：${it.dialogKey}, ${dialogKey}, size=${it.messageList.size}")
            // Each event message is removed using the list's equals. An entry not found in the
            // list leaves it unchanged.
            if (TextUtils.equals(it.dialogKey, dialogKey)) {
                it.messageList.forEach {
                    messages.remove(it)
                }
                notifyMessageListChanged()
            }
        }

        LiveEventBus.get(
            "current_revoke_message",
            DialogKeyNewMessageEvent::class.java
        ).observe(this) { event ->
            Logger.d("撤回消息：${event.dialogKey}, ${dialogKey}, size=${event.messageList.size}")
            // Each event body is parsed as RevokeBodyBo, and unparseable entries are skipped. Its
            // msgIdKey marks the matching message with type 8 and any message whose quoted data
            // has that key.
            if (TextUtils.equals(event.dialogKey, dialogKey)) {
                event.messageList.forEach {
                    val body = it.msgBody.toObj<RevokeBodyBo>() ?: return@forEach
                    val revokeMsgIdKey = body.msgIdKey
                    messages.forEach { message ->
                        if (TextUtils.equals(revokeMsgIdKey, message.msgIdKey)) {
                            Logger.d("消息撤回")
                            message.msgType = 8
                        }
                        if (TextUtils.equals(
                                revokeMsgIdKey,
                                message.ixmMsgData?.msgIdKey
                            )
                        ) {
                            Logger.d("引用撤回")
                            message.ixmMsgData?.msgType = 8
                        }
                    }
                }
                // If any event message's own msgIdKey equals that of the message being quoted in
                // the editor, the quote is dropped and the revoked alert is shown.
                val quoteMessage = quoteTipView.mQuoteMessage
                if (quoteMessage != null) {
                    var isRevoked = false
                    event.messageList.forEach {
                        if (TextUtils.equals(
                                it.msgIdKey,
                                quoteMessage.msgIdKey
                            )
                        ) {
                            isRevoked = true
                        }
                    }
                    if (isRevoked) {
                        quoteTipView.mQuoteMessage = null
                        showRevokedTip()
                    }
                }
                notifyMessageListChanged()
            }
        }

        LiveEventBus.get("im_send_result", MessageSendResultEvent::class.java)
            .observe(this) {
                // Only the row for this message is refreshed, or the whole list if it cannot be
                // found.
                if (TextUtils.equals(dialogKey, it.message.dialogKey)) {
                    notifyMessageChanged(it.message)
                }
            }
        // Both effect observers play only while the screen is resumed.
        LiveEventBus.get("play_effect_face", IMMessageBo::class.java).observe(this) {
            if (isActivityResumed()) {
                playMessageAnim(it)
            }
        }
        LiveEventBus.get("play_effect_face", SVGAAnimBo::class.java).observe(this) {
            if (isActivityResumed()) {
                giftAnimator?.playAnim(it, true)
            }
        }
        LiveEventBus.get("im_click_show_detail", IMMessageBo::class.java)
            .observe(this) {
                showMatchDialog(it)
            }
        // Refreshes the match card only for a positive uid that equals the current session's
        // partner.
        LiveEventBus.get("like_change", Long::class.java).observe(this) {
            val uIdDialog = session?.uIdDialog
            if (it > 0 && uIdDialog == it) {
                matchInfoView?.refreshRelationData(false, true)
            }
        }
        // Same partner check, but it refreshes with the first flag set instead of the second.
        LiveEventBus.get("remind_like_response", LikeDataBo::class.java).observe(this) {
            val uIdDialog = session?.uIdDialog
            if (it.uId > 0) {
                if (uIdDialog != null && uIdDialog == it.uId) {
                    matchInfoView?.refreshRelationData(true)
                }
            }
        }
        LiveEventBus.get<Any>("next_better").observe(this) {
            UserMatchActivity.start(this)
        }
        // Only the cached relation's isBlack changes, and only when the event is for the loaded
        // partner.
        LiveEventBus.get("add_black", BlackChangeEvent::class.java).observe(this) {
            if (marsInfo != null && marsInfo!!.uId == it.uId) {
                marsRelation?.isBlack = 1
            }
        }
        LiveEventBus.get("del_black", BlackChangeEvent::class.java).observe(this) {
            if (marsInfo != null && marsInfo!!.uId == it.uId) {
                marsRelation?.isBlack = 0
            }
        }
        LiveEventBus.get("on_long_click_msg_event", LongClickMessageEvent::class.java)
            .observe(this) {
                if (TextUtils.equals(dialogKey, it.dialogKey)) {
                    Logger.d("EVENT_KEY_ON_LONG_CLICK_MSG_EVENT")
                    // The long-press popup opens only for messages whose sendStatus is 0; messages
                    // in any other send state get no menu.
                    if (it.message.sendStatus != 0) {
                        return@observe
                    }
                    MessageLongClickPopup(this, it.message).showAt(it.anchorView)
                }
            }
        LiveEventBus.get("on_show_voice_text", IMMessageBo::class.java)
            .observe(this) {
                adapter.notifyDataSetChanged()
                // The whole list is refreshed because a row's text grew. The list scrolls only
                // when that message is the newest one, and this reads messages[size - 1].
                if (TextUtils.equals(messages[messages.size - 1].msgIdKey, it.msgIdKey)) {
                    scrollToBottom(100)
                }
            }
        MessageNavigator.observeChatImageAll(this) {
            if (TextUtils.equals(it.dialogKey, dialogKey)) {
                ShowMediaActivity.openMessageImages(this, messages, it.item)
            }
        }
        // The user's own revoke request. If the editor quotes that message, the quote is cleared
        // before the view model does the revoke.
        LiveEventBus.get("revoke_msg", IMMessageBo::class.java)
            .observe(this) { message ->
                val key = message.msgIdKey
                val quoteMessage = quoteTipView.mQuoteMessage
                if (TextUtils.equals(
                        key,
                        quoteMessage?.msgIdKey
                    )
                ) {
                    quoteTipView.mQuoteMessage = null
                }
                viewModel.revokeMessage(message)
            }
        // Sets the quote and, when no panel is open, opens the editor with focus and keyboard.
        LiveEventBus.get("on_quote_msg_event", QuoteMessageEvent::class.java)
            .observe(this) {
                if (TextUtils.equals(dialogKey, it.dialogKey)) {
                    quoteTipView.mQuoteMessage = it.message
                    if (!isPanelShowing()) {
                        showInputPanel(true)
                    }
                }
            }
        LiveEventBus.get("play_gift_anim", IMMessageBo::class.java)
            .observe(this) {
                playGiftMessageAnim(it)
            }
        // A forwarded message for this dialog is handled like a sent one, with its icon animation
        // flag set.
        LiveEventBus.get("forward_rand_msg", IMMessageBo::class.java)
            .observe(this) {
                if (TextUtils.equals(it.dialogKey, dialogKey)) {
                    it.isShowRandIconAnim = true
                    onMessageSent(it)
                }
            }
        LiveEventBus.get("send_text_message", SendTextMessageEvent::class.java)
            .observe(this) {
                if (TextUtils.equals(it.dialogKey, dialogKey)) {
                    viewModel.sendTextMessage(it.text, attr = it.attr)
                }
            }
        LiveEventBus.get("im_msg_input_start", ImMsgInputStartBo::class.java)
            .observe(this) {
                Logger.d("$targetUId == ${it.uId} --- $dialogKey == ${it.dialogKey}")
                // The indicator shows only when both the uid and the dialog key match the current
                // chat.
                if (targetUId != it.uId || !TextUtils.equals(dialogKey, it.dialogKey)) {
                    return@observe
                }
                if (it.isTextInput()) {
                    Logger.d("正在输入文本...")
                    inputingView?.text = "对方正在输入..."
                } else {
                    Logger.d("正在输入语音...")
                    inputingView?.text = "对方正在说话..."
                }
                inputingView?.visible()
                // Each event restarts a 5000 ms timer. Example: events at 0 s and 3 s keep the
                // label until 8 s, when MSG_CLOSE_INPUT_TIPS hides it.
                handler.removeMessages(MSG_CLOSE_INPUT_TIPS)
                handler.sendEmptyMessageDelayed(MSG_CLOSE_INPUT_TIPS, 5000)
            }

        // Loads a message's text into the editor with the cursor at the end and opens the
        // keyboard. Messages without text do nothing.
        LiveEventBus.get("edit_im_msg_text", IMMessageBo::class.java)
            .observe(this) { message ->
                if (TextUtils.equals(message.dialogKey, dialogKey)) {
                    val text = message.getBody()?.text ?: ""
                    Logger.d("修改文本：$text")
                    if (!TextUtils.isEmpty(text)) {
                        edtMessageView.setText(text)
                        edtMessageView.setSelection(text.length)
                        showInputPanel(requestFocus = true)
                    }
                }
            }
        LiveEventBus.get(
            "mars_relation_change_key",
            MarsRelationChangeEvent::class.java
        )
            .observe(this) {
                // The icon is cleared first, so a null relation leaves none, and it is set again
                // only for a special follow.
                if (it.uid == targetUId) {
                    marsRelation = it.relation
                    nicknameView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    if (marsRelation != null) {
                        if (marsRelation!!.isSpecialFollow) {
                            nicknameView?.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_chat_title_special_follow_icon,
                                0
                            )
                        } else {
                            nicknameView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        }
                    }
                }
            }
    }

    override fun onCreateGroupFailed(code: Int, msg: String?) {
        showToast(msg)
    }

    /**
     * Scrolls to the bottom and collapses the expanded match card.
     */
    private fun onPanelHidden() {
        scrollToBottom()
        matchInfoView?.collapseIfExpanded()
    }


    ///////-----------model method------------------///////
    private fun playMessagesAnim(messages: List<IMMessageBo>?) {
        if (messages.isNullOrEmpty()) {
            return
        }
        for (message in messages) {
            playMessageAnim(message)
        }
    }

    // 播放动画效果
    private fun playMessageAnim(it: IMMessageBo) {
        if (!TextUtils.equals(it.dialogKey, dialogKey)) {
            return
        }
        val anim = it.getAnimBo()
        if (anim != null) {
            val optData = it.optData
            if (optData == null) {
                it.optData = IMOptData(true)
            } else {
                optData.isRead = true
            }
            IMManager.updateMessageOptData(it)
            giftAnimator?.playAnim(anim, true)
        }
    }

    private fun playGiftMessageAnim(it: IMMessageBo) {
        if (!TextUtils.equals(it.dialogKey, dialogKey)) {
            return
        }
        // A missing body or gfId becomes 0. An id that GiftManager cannot resolve plays nothing.
        val giftId = it.getBody()?.gfId ?: 0L
        val gift = GiftManager.getGiftById(giftId)
        if (gift != null) {
            giftAnimator?.playGiftAnim(gift)
        }
    }

    /**
     * Rejects a missing file or one over FFmpegHelper's size threshold with a toast. Otherwise the
     * first frame is extracted and the video sent from an IO coroutine by SaveVideoFrameTask.
     */
    private fun sendVideoFile(videoPath: String) {
        // 检查视频文件是否存在
        val videoFile = File(videoPath)
        if (!videoFile.exists()) {
            showToast("视频文件不存在，请重新选择")
            return
        }

        // 检查文件大小
        val fileSize = videoFile.length()
        if (fileSize > FFmpegHelper.getCompressThresholdBytes()) {
            showToast("视频文件过大，请重新选择")
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            SaveVideoFrameTask(videoPath, this@ChatMessageActivity).invoke()
        }
    }

    /**
     * Posts MSG_SHOW_LIST_BOTTOM after `delayed` ms, 100 by default, instead of scrolling at once.
     * Repeated calls are not merged, and each one scrolls when it fires.
     */
    private fun scrollToBottom(delayed: Long = 100) {
        Logger.d("scrollRecyclerViewToBottom: delay=$delayed")
        handler.sendEmptyMessageDelayed(MSG_SHOW_LIST_BOTTOM, delayed)
    }

    override fun getBackgroundDrawable(): Drawable? {
        return super.getBackgroundDrawable()
    }

    /**
     * Nonexistent paths are ignored. Images with checkMedia are sent as they are; other images are
     * compressed first. Anything checkMediaType does not call an image goes down the video path.
     */
    private fun handleSelectedMedia(imagePath: String, checkMedia: Boolean) {
        if (!FileUtils.isFileExists(imagePath)) {
            return
        }
        val mediaType = checkMediaType(imagePath)
        if (mediaType == 1) {
            if (checkMedia) {
                sendImage(imagePath, true)
            } else {
                pickAndSendImage(imagePath)
            }
        } else { // 视频
            sendVideoFile(imagePath)
        }
    }


    ///////-----------chat method------------------///////

    private fun sendImage(imagePath: String, checkMedia: Boolean) {
        viewModel.sendImageMessage(imagePath, checkMedia)
    }

    /**
     * Public because SaveVideoFrameTask calls it. The view model takes the cover path before the
     * video path.
     */
    fun sendVideo(
        videoPath: String,
        coverPath: String,
        width: Int,
        height: Int,
        duration: Long,
    ) {
        viewModel.sendVideoMessage(coverPath, videoPath, width, height, duration)
    }


    private fun resetPanelIcons() {
        ivAddView.isSelected = false
        ivVoiceView.isSelected = false
        ivEmojiView.isSelected = false
    }


    override fun onSendFailed(errorCode: Int, msg: String?) {

    }

    override fun onLoadFailed(errorCode: Int, msg: String?) {
    }

    ///////-----------chat view------------------///////
    override fun onMatchAiMessage(
        targetUId: Long,
        matchInfo: IMMatchAiInfoBo,
        sendMsg: Boolean,
        message: IMMessageBo?
    ) {
        Logger.d("onMatchMarsAiInfoSuccess")
        topMatchInfoContainer.removeAllViews()
        val dh = TopMatchInfoLayout(this)
        dh.mUid = targetUId
        topMatchInfoContainer.addView(dh)

        val session = this@ChatMessageActivity.session
        val json = session?.optDataJson
        val dataBo = if (session == null || json == null) {
            null
        } else {
            json.toObj<IMSessionOptDataBo>()
        }
        // A missing session or JSON counts as a first open. The cleared flag is written to the
        // database and to the in-memory session JSON, so a rebuild later in the same screen stays
        // pulled up.
        val bo = dataBo ?: IMSessionOptDataBo(true)
        var marginTop = -dpToPx(280)
        if (bo.isFirstOpenChat) {
            GlobalScope.launch(Dispatchers.Main) {
                DBSessionUtils.setFirstOpenChatFalse(dialogKey)
            }
            bo.isFirstOpenChat = false
            this.session?.optDataJson = bo.toJson()
            marginTop = 0
        }
        val lp = topMatchInfoContainer.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = marginTop
        topMatchInfoContainer.layoutParams = lp

        val sessionValue = viewModel.getSessionLiveData().value
        val avatar = sessionValue?.showPhoto
        // showType 1 is passed to the card as its input-message flag.
        val isInputMsg = sessionValue?.showType == 1

        dh.bindMatchInfo(matchInfo, avatar, isInputMsg)
        dh.mRelationChangeListener = MatchLikeCallback()
        btnMatchToggle.visible()
        matchInfoView = dh
        // Binds groups cached from an earlier onGroupListLoaded; null until one arrives.
        dh.bindUserGroups(this.targetUId, groupListBo?.list)
        matchInfoView?.topMatchViewStatusCallback = object :
            TopMatchInfoLayout.TopMatchViewStatusCallback {
            // The toggle arrow points at 0 degrees while expanded and 180 while collapsed,
            // animated over the card's own duration.
            override fun onExpandChanged(isExpand: Boolean, duration: Long) {
                if (isExpand) {
                    btnMatchToggle.animate().rotation(0f).setDuration(duration).start()
                } else {
                    btnMatchToggle.animate().rotation(180f).setDuration(duration).start()
                }
            }
        }

        scrollToBottom(300)
        // When showMatchDialog asked for this info, the dialog is shown now that matchInfoView is
        // set. The `!!` relies on the caller passing a message with sendMsg true.
        if (sendMsg) {
            showMatchDialog(message!!)
        }
        // Any pending reveal is cancelled, and the container is shown 1 second after the latest
        // call.
        handler.removeMessages(MSG_SHOW_MATCH_TIPS)
        handler.sendEmptyMessageDelayed(MSG_SHOW_MATCH_TIPS, 1_000)
    }

    /**
     * The expanded bar state: the editor replaces the fake input and icons, and the quote bar
     * updates. The send button appears only if the editor already holds text.
     */
    private fun showInputPanel(requestFocus: Boolean = false, openEmptyMenuLayout: Boolean = false) {
        ivVoiceView.gone()
        ivAddView.gone()
        ivGiveGiftView.gone()
        edtMessageView.visible()
        fakeInputView.gone()
        quoteTipView.update()
        if (!TextUtils.isEmpty(edtMessageView.text.toString())) {
            tvSendView.visible()
        }
        if (requestFocus) {
            edtMessageView.requestFocus()
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        panelManager?.toKeyboardState()
    }

    private fun requestRecordPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1002)
    }

    private fun showRevokedTip() {
        showAlertDialog("消息被撤回")
    }

    ///////-----------view callback method------------------///////
    private fun showMatchDialog(message: IMMessageBo) {
        val matchInfo = matchInfoView?.matchAiInfo
        if (matchInfo == null) {
            viewModel.getMatchMarsAi(session?.uIdDialog ?: 0L, true, message)
        } else {
            bottomDialog?.dismiss()

            val body = message.getBody()
            // Missing body fields become 0.
            val uId: Long = body?.uId ?: 0L
            val rlrId: Long = body?.rlrId ?: 0L
            bottomDialog =
                RemindMatchInfoDialog(this, uId, rlrId, matchInfo, session?.showPhoto).apply {
                    // Closing the dialog refreshes the card's relation data.
                    setOnDismissListener {
                        matchInfoView?.refreshRelationData(false, true)
                    }
                    show()
                }
        }
    }

    fun getMimeTypes(): Set<MimeType> {
        return EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.MP4)
    }

    /**
     * A null item hides the preview; otherwise it is anchored to the pressed view with a 54 dp
     * offset.
     */
    private fun showStickerPreview(anchorView: View, item: EmotionInfoDataBo?) {
        if (item == null) {
            stickerPreviewView.gone()
        } else {
            stickerPreviewView.visible()
            stickerPreviewView.showAt(anchorView, item, dpToPx(54))
        }
    }

    /**
     * A finger lifted inside the message area with no panel open resets the panel helper. The
     * event always continues to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            if (!isPanelShowing()) {
                if (messageContainerLayout.isTouchInside(ev)) {
                    panelManager?.resetState()
                }
            }
        }
        // While the voice panel is visible, a press on its record button starts recording, every
        // lift cancels, and moves are forwarded to the recorder.
        if (voiceRecordPanel.isVisible()) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val isInput = voiceRecordPanel.handleRecordTouch(ev)
                Logger.d("isTouchInsideRecordButton: $isInput")
                if (isInput && !PermissionHelper.hasAudioPermission(this)) {
                    Logger.d("录音权限缺失")
                    requestRecordPermission()
                    // Without audio permission it asks for it and lets the touch continue, so this
                    // press does not record.
                    return super.dispatchTouchEvent(ev)
                }
                if (isInput) {
                    voiceRecorder?.setInfoLayoutHeight(voiceRecordPanel.measuredHeight)
                    voiceRecorder?.startRecording(ev)
                    // Reports voice input with inputMsgSecondary, while typed text reports through
                    // inputMsgPrimary.
                    viewModel.inputMsgSecondary()
                    Logger.d("进入语音输入模式")
                }
            } else if (ev.action == MotionEvent.ACTION_UP) {
                voiceRecorder?.cancelRecording(ev)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                voiceRecorder?.onTouchMove(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun shouldHandleTouch(event: MotionEvent): Boolean {
        return super.shouldHandleTouch(event)
    }

    ///////-----------base method------------------///////
    override fun getContentLayoutId(): Int {
        return R.layout.activity_chat_message
    }

    override fun initView() {
        title = ""
        val inflate =
            layoutInflater.inflate(R.layout.chat_message_title_layout, getToolbar(), false)
        // The centered title view gets the screen width minus 160 dp and the full toolbar height.
        val titleViewWidth = ScreenUtils.getScreenWidth() - dpToPx(160)
        val lp: Toolbar.LayoutParams = Toolbar.LayoutParams(titleViewWidth, -1)
        lp.gravity = Gravity.CENTER_HORIZONTAL
        getToolbar()?.addView(inflate, lp)
        nicknameView = inflate.findViewById(R.id.tvNickname)
        inputingView = inflate.findViewById(R.id.tvInputing)
        btnMatchToggle.gone()
        btnMatchToggle.setOnQuickClickListener {
            matchInfoView?.toggle()
        }
        // Sets the list's top padding to the match container's bottom edge, so rows start below
        // the card. A negative top margin shrinks that padding.
        topMatchInfoContainer.onLayoutChangeListener = (object :
            ObserverFrameLayout.OnLayoutChangeListener {

            override fun sizeChanged(i: Int, i1: Int, i2: Int, i3: Int) {
                Logger.d("onSizeChanged onLayout: ($i - $i1)")
            }

            override fun layoutChanged(
                changed: Boolean,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int
            ) {
                Logger.d("topMatchInfoContainer onLayout: ($left - $top - $right - $bottom)")
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    bottom,
                    recyclerView.paddingRight,
                    recyclerView.paddingBottom,
                )
            }
        })
        fakeInputView.setOnQuickClickListener {
            showInputPanel(true)
        }
        // The recorder overlay covers the whole window because it is added to the decor view at
        // match-parent size. It starts hidden.
        voiceRecorder = VoiceRecordView(this).apply {
            (window.decorView as ViewGroup).addView(
                this,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            gone()
        }
        voiceRecorder?.onSendVoiceCallback = object : VoiceRecordView.VoiceSendCallback {
            override fun onSendVoice(
                voicePath: String,
                duration: Long,
                text: String,
                isPanelRecord: Boolean,
            ) {
                // Posted to the main handler. Panel recordings are shown in the panel for review;
                // other recordings are sent at once.
                handler.post {
                    if (isPanelRecord) {
                        voiceRecordPanel.showReadToSend(voicePath, duration, text)
                    } else {
                        viewModel.sendVoiceMessage(voicePath, duration, text, isPanelRecord)
                    }
                }
            }
        }
        // The panel's review step sends either the recognized text or the voice clip.
        voiceRecordPanel.onSendVoiceTextCallback =
            object : ChatVoiceRecordPanel.OnSendVoiceTextCallback {
                override fun onSendText(text: String) {
                    viewModel.sendTextMessage(text)
                }

                override fun onSendVoice(voicePath: String, duration: Long, text: String) {
                    viewModel.sendVoiceMessage(voicePath, duration, text, false)
                }

            }
        stickerPanelLayout.setOnPressCallback(object : ChatStickerPanel.OnPressListener {
            override fun onItemPress(item: EmotionInfoDataBo, view: ImageView) {
                viewModel.sendEmoticonMessage(item)
            }
        })
        panelEmojiEffectFaceLayout.onEmotionClickListener =
            object : EmotionPickerView.OnEmotionClickListener {
                override fun onEmotionClick(emotionBo: EmotionInfoBo) {
                    val dataBo = EmotionInfoDataBo(emotionBo)
                    viewModel.sendEmoticonMessage(dataBo)
                }
            }
        giftAnimator = SvgaAnimPlayer(this, svgaImageView)

        // Rows go in left/right pairs: row k's left binder sits at 2k, its right (own message) binder
        // at 2k + 1. The linker picks the row by msgType (types without a row of their own use the
        // text row, which shows the message's text or its "unsupported" label) and the side by
        // whether the sender is me.
        val mapper = object : ItemTypeMapper<IMMessageBo>() {
            override fun getItemViewType(position: Int, data: IMMessageBo): Int {
                val row = when (data.msgType) {
                    2, 22, 31 -> 1
                    4 -> 2
                    25, 26 -> 3
                    30 -> 4
                    6, 7 -> 5
                    33 -> 6
                    else -> 0
                }
                // Example: a self message of type 4 maps to row 2 and index 2 * 2 + 1 = 5. Someone
                // else's type 99 falls to row 0, index 0.
                return row * 2 + if (data.isSelf()) 1 else 0
            }
        }
        // The argument order is the index the mapper returns, so its 14 binders cover rows 0 to 6
        // in pairs. Adding or removing one shifts every later index, so the mapper must change
        // with it.
        adapter.register(IMMessageBo::class).to(
            LeftBegLikeItemProvider(),
            object : ChatTextItemProvider() { override fun isLeft() = false },
            object : BaseDelegate() { override fun isLeft() = true },
            object : BaseDelegate() { override fun isLeft() = false },
            SelfChatShareItem(),
            object : VoiceMessageItem() { override fun isLeft() = false },
            object : BegLikeItemProvider() { override fun isLeft() = true },
            object : BegLikeItemProvider() { override fun isLeft() = false },
            ChatItemVisibilityProvider(),
            ConstantFalseJob(),
            object : SysNoticeItemBinder() { override fun isLeft() = true },
            object : SysNoticeItemBinder() { override fun isLeft() = false },
            object : GiftMessageItem() { override fun isLeft() = true },
            object : GiftMessageItem() { override fun isLeft() = false },
        ).withLinker(mapper)
        recyclerView.adapter = adapter
        adapter.items = messages
        notifyMessageListChanged()
        // On any scroll state change with the first visible row at 0, or -1 when empty, it
        // requests the next older page. The offset is the current count: with 40 rows it asks for
        // 20 from offset 40.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val position =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                Logger.d("position: $position")
                if (position <= 0) {
                    viewModel.loadMessageList(dialogKey, messages.size, 20)
                }
            }
        })
        tvSendView.setOnQuickClickListener {
            val text = edtMessageView.text.toString()
            // Blank text is ignored. Sending is blocked with a toast only when the user's
            // send-disable flag is on and this is neither a service session nor an act session.
            if (TextUtils.isEmpty(text.trim())) {
                return@setOnQuickClickListener
            }
            if (!IMManager.isServiceSessionKey(dialogKey)
                && !IMManager.isActSession(targetUId)
                && UserDisableSendHelper.isSendDisabled()
            ) {
                showToast(AppContext.getString(R.string.disable_send_im_tips_txt))
                return@setOnQuickClickListener
            }

            if (!MessageSendChecker.canSend(this, text)) {
                return@setOnQuickClickListener
            }
            // The editor is cleared and that empty draft saved before the send, so an old draft is
            // not restored later. The quote goes with the message and is then cleared.
            edtMessageView.setText("")
            ChatDraftManager.saveDraft(dialogKey, edtMessageView)
            viewModel.sendTextMessage(text, quoteTipView.mQuoteMessage)
            quoteTipView.mQuoteMessage = null
        }
        helpTv.setOnQuickClickListener {
            viewModel.getQuestion(dialogKey)
        }
        tvSendView.gone()
        // The send button shows only while the editor holds text and is itself visible.
        edtMessageView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvSendView.gone()
                } else {
                    if (edtMessageView.isVisible()) {
                        tvSendView.visible()
                    } else {
                        tvSendView.gone()
                    }
                }
            }
        })
        // Every non-empty edit reports text input to the view model.
        edtMessageView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    viewModel.inputMsgPrimary()
                }
            }

        })

        ivGiveGiftView.setOnQuickClickListener {
            // Falls back to MarsInfoManager's cache. When neither has info, a tap does nothing.
            val marsInfo = marsInfo ?: MarsInfoManager.getCachedMarsInfo(targetUId)
            if (marsInfo != null) {
                GiftDialog(this, marsInfo, giftType = 1).show()
            }
        }
        mediaPanel.mOnChatMediaOptClickListener = object : OnChatMediaOptClickListener {
            override fun onChatMediaOptClick(item: ChatMediaOptBo) {
                // Option type 1 picks from the gallery and type 2 takes a photo. Other types do
                // nothing.
                if (item.type == 1) {
                    chooseImage()
                } else if (item.type == 2) {
                    takePhoto()
                }
            }

        }
        effectFacePanel.effectReadChangeListener = EffectFaceListener()
        emojiPanelLayout.setEmojiInputListener(object : ChatEmojiPanel.EmojiInputListener {
            override fun onEmojiSelected(emojiIcon: String) {
                // Inserts only strictly inside the text. A cursor at 0, at the end or missing (-1)
                // appends, so with "hi" and the cursor at 0 the emoji lands after "hi".
                val currentPosition = edtMessageView.selectionStart
                if (currentPosition > 0 && currentPosition < edtMessageView.text.toString().length) {
                    edtMessageView.text.insert(currentPosition, emojiIcon)
                } else {
                    edtMessageView.append(emojiIcon)
                }
            }

        })
        // The emoji panel's send goes through the same checks as the send button.
        emojiPanelLayout.setOnEmojiSendCallback { tvSendView.performClick() }
        effectFacePanel.onItemClick = {
            viewModel.sendEffectFaceMessage(it)
        }
        effectFacePanel.onRandIconItemClick = {
            viewModel.sendRandIconMessage(it)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val childCount = layoutManager.childCount
                    if (childCount > 0) {
                        // Uses the last child in layout order as the last visible row. Example:
                        // height 1800, bottom padding 48 and that row's bottom at 1200 give 1752 -
                        // 1200 = 552. A full list gives zero or less.
                        val lastVisibleItemPosition = childCount - 1

                        // 获取最后一个可见项
                        val lastVisibleView =
                            recyclerView.getChildAt(lastVisibleItemPosition)

                        // 计算底部位置
                        val bottom = lastVisibleView.bottom
                        val listHeight =
                            recyclerView.height - recyclerView.paddingBottom
                        unfilledHeight = listHeight - bottom
                        Logger.d(
                            "onScrolled bottom: $bottom --> listHeight: $listHeight --> unfilledHeight: $unfilledHeight"
                        )
                    }
                }
            }
        })
        // Refreshes the sticker list after the preview closes.
        stickerPreviewView.setOnHideCallback {
            stickerPanelLayout.refreshAdapter()
        }

        stickerPanelLayout.setOnLongPressCallback(object : ChatStickerPanel.OnLongPressListener {
            override fun onItemLongPress(item: EmotionInfoDataBo, view: ImageView) {
                showStickerPreview(view, item)
            }
        })
        panelEmojiEffectFaceLayout.onEmotionLongClickListener =
            object : EmotionPickerView.OnEmotionLongClickListener {
                override fun onEmotionLongClick(emotionBo: EmotionInfoBo, view: View) {
                    showStickerPreview(view, EmotionInfoDataBo(emotionBo))
                }
            }
    }

    /**
     * A tap on the send button keeps the keyboard open, so the user can keep typing after a send.
     */
    override fun shouldHideKeyboard(view: View, event: MotionEvent): Boolean {
        var result = super.shouldHideKeyboard(view, event)
        if (result) {
            if (tvSendView.isTouchInside(event)) {
                result = false
            }
        }
        return result
    }

    ///////-----------tool method------------------///////
    private fun notifyMessageChanged(message: IMMessageBo) {
        Logger.d("notifyMessageChanged")
        val index = messages.indexOf(message)
        if (index >= 0) {
            try {
                adapter.notifyItemChanged(index)
            } catch (e: Throwable) {
                e.printStackTrace()
                adapter.notifyDataSetChanged()
            }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onImageSelected(imagePath: String?, checkMedia: Boolean) {
        Logger.d("onImageSelected: $imagePath")
        if (imagePath != null) {
            handleSelectedMedia(imagePath, checkMedia)
        }
    }

    /**
     * Recomputes the time labels over the whole list first. With insert, only the last position is
     * announced, so callers use it only after appending one message.
     */
    private fun notifyMessageListChanged(insert: Boolean = false) {
        Logger.d("notifyMessageListDataSetChanged: $insert")
        IMUtils.updateShowTime(messages)
        if (insert) {
            try {
                adapter.notifyItemInserted(messages.size - 1)
            } catch (e: Throwable) {
                e.printStackTrace()
                adapter.notifyDataSetChanged()
            }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Each picked path goes through the same single-file handling, one by one.
     */
    override fun onImagesSelected(images: List<String>, checkMedia: Boolean) {
        super.onImagesSelected(images, checkMedia)
        for (item in images) {
            handleSelectedMedia(item, checkMedia)
        }
    }

    /**
     * Result code 1001 with an IMMessageDataBo marks the message with the same dialog and message
     * key as a correct answer, stores it and refreshes the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (Activity.RESULT_OK == resultCode && data != null) {
                    val imData = data.getParcelableExtra<IMMessageDataBo>("imdata")
                    if (imData != null) {
                        messages.forEach {
                            if (TextUtils.equals(it.dialogKey, imData.dialogKey)
                                && TextUtils.equals(it.msgIdKey, imData.msgIdKey)
                            ) {
                                val optData = it.optData
                                if (optData == null) {
                                    it.optData = IMOptData(isCorrectAnswer = true)
                                } else {
                                    optData.isCorrectAnswer = true
                                }
                                IMManager.updateMessageOptData(it)
                            }
                        }
                        notifyMessageListChanged()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the websockets and builds the panel helper after the base onCreate.
        WebsocketsManager.startWebsockets()
        initPanel()
    }

    override fun onDestroy() {
        // The draft is saved from the editor before the view model's dialog key is cleared and the
        // animations are stopped.
        ChatDraftManager.saveDraft(dialogKey, edtMessageView)
        giftAnimator?.stopAndClearAll()
        viewModel.clearCurDialogKey()
        smallGiftShowAnimLayout.reset()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first, because initData reads `intent` for the new dialogKey.
        setIntent(intent)
        btnMatchToggle.gone()
        matchInfoView = null
        groupListBo = null
        nicknameView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // Clears everything tied to the old dialog (match card, groups, title icon, rows, pending
        // match tip, small gifts) before initData loads the new one.
        imChatGroupLayout.gone()
        messages.clear()
        adapter.notifyDataSetChanged()
        handler.removeMessages(MSG_SHOW_MATCH_TIPS)
        topMatchInfoContainer.removeAllViews()
        smallGiftShowAnimLayout.reset()
        initData(null)
    }

    override fun onRestart() {
        super.onRestart()
        SelfConfSp.updateSelfConf()
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the match card's relation each time the screen becomes visible again.
        matchInfoView?.refreshRelationData()
    }

    override fun onStop() {
        super.onStop()
        // Stops any voice playback and marks the dialog's messages read whenever the screen is
        // hidden.
        VoicePlayManager.stopPlayback()
        viewModel.markMessageReaded()
    }

    override fun onUpdateFailed(code: Int, msg: String?) {
        Logger.d("onMatchMarsAiInfoFail: $code $msg")
    }

    /**
     * Appends the message, announces just that insertion, and scrolls down. Type 24 plays its
     * animation, and the dialog is then marked read.
     */
    override fun onMessageSent(message: IMMessageBo) {
        Logger.d("onSendMessage: ${message.getBody()?.text}")
        messages.add(message)
        notifyMessageListChanged(true)
        scrollToBottom()

        if (message.msgType == 24) {
            playMessageAnim(message)
        }
        IMManager.updateMessageReaded(dialogKey)
    }

    override fun onGroupListLoaded(
        uId: Long,
        groupBo: HttpListBo<UserGroupDataBo>
    ) {
        this.groupListBo = groupBo

        // A null list counts as empty. The group layout shows the first group, or is cleared with
        // null, and the list is cached for a later match card.
        val isListEmpty = groupBo.list?.isEmpty() ?: true
        if (isListEmpty) {
            imChatGroupLayout.setData(null)
            matchInfoView?.bindUserGroups(uId, groupBo.list)
        } else {
            matchInfoView?.bindUserGroups(uId, groupBo.list)
            val group = groupBo.list?.get(0)
            imChatGroupLayout.setData(group)
        }
        scrollToBottom(300)
    }

    override fun getViewModelClass(): Class<ChatMessageViewModel> {
        return ChatMessageViewModel::class.java
    }

    fun getToolbarMode(): Int {
        return 9
    }

    fun isToolbarEnabled(): Boolean {
        return true
    }

    fun isStatusBarEnabled(): Boolean {
        return true
    }
}

/**
 * Wraps the local database revoke as a suspend call for onMessage.
 */
class RevokeMessageTask(
    private val bo: IMMessageBo
) {
    suspend operator fun invoke() {
        DBMessageUtils.revokeMessageLocal(bo)
    }
}

/**
 * Reads the video's duration and a frame, saves the frame as a timestamped PNG in the cache, and
 * sends the video only if that file exists. Any exception, including missing duration metadata, is
 * printed and nothing is sent.
 */
class SaveVideoFrameTask(private val path: String, private val activity: ChatMessageActivity) {
    operator fun invoke() {
        try {
            val mMediaMetadataRetriever = MediaMetadataRetriever()
            mMediaMetadataRetriever.setDataSource(path)
            val duration = mMediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            ).toLong()
            val videoFrame = mMediaMetadataRetriever.frameAtTime
            val width = videoFrame.width
            val height = videoFrame.height
            val filename = BitmapSaver.cacheDir() + (
                    "/tmp_"
                            + System.currentTimeMillis()
                            + ".png")
            BitmapSaver.save(videoFrame, filename)
            if (File(filename).exists()) {
                Logger.log("视频缩略图存在")
                activity.sendVideo(path, filename, width, height, duration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Gives the adapter the view type of an item; the adapter picks the binder registered for it.
 */
abstract class ItemTypeMapper<T> : Linker<T> {
    abstract fun getItemViewType(position: Int, data: T): Int

    override fun index(position: Int, item: T): Int = getItemViewType(position, item)
}

/** A gift row (type 33): the gift's text, picture and count, on either side. */
abstract class GiftMessageItem : BaseIMMessageAdapter<GiftMessageHolder>() {
    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup) =
        GiftMessageHolder(inflater.inflate(R.layout.list_item_chat_gift, parent, false)
            .apply { if (!isLeft()) (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END })

    override fun bindContent(holder: GiftMessageHolder, item: IMMessageBo) = holder.bind(item, isLeft())
}

class MatchLikeCallback : TopMatchInfoLayout.RelationChangeListener {
    override fun onRelationChanged(reqResultBo: IMMatchLikeReqResultBo) {
    }
}

private class ItemClickListener : ViewClickListener {
    override fun onViewClick(view: View) {
        Logger.log("点击了View：#view")
    }
}

class EffectFaceListener : ChatEffectFacePanel.EffectReadChangeListener {
    override fun onEffectReadChanged(isRead: Boolean) {
    }
}
