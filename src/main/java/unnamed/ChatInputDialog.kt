/*
 * Runs a bottom chat input dialog: a message field with mention spans, an emoji panel, an
 * effect-face panel and a send button, all wired up in init from the dialog layout. Typed text
 * toggles the send button. A send tap must pass several checks before the text goes to
 * sendCallback and the field is cleared. The panel switcher is built lazily on the first show, so
 * isPanelShowing, refreshPanel and dismiss interception do nothing before then. Keyboard and panel
 * events flow from that switcher to the emoji icon, panelVisibilityCallback and panelListener, and
 * hiding all panels dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.window.PanelDialog
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.copyGroupMemberInfoData
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.ui.activity.group.widget.GroupChatPanelEmojiEffectFaceLayout
import com.cyvaza.aichat.ui.activity.im.widget.ChatEffectFacePanel
import com.cyvaza.aichat.ui.activity.im.widget.ChatEmojiPanel
import com.wetoo.aichat.R

class ChatInputDialog(val activity: Activity) : PanelDialog(activity) {

    var panelListener: PlayerListener? = null

    /**
     * Called on each keyboard change with, in order, whether a panel is showing, whether the
     * keyboard is showing, and the keyboard height reported by the switcher.
     */
    var panelVisibilityCallback: Function3<Boolean, Boolean, Int, Unit>? = null

    var sendCallback: ((Editable) -> Unit)? = null

    var longItemClickCallback: ((SVGAAnimBo) -> Unit)? = null

    var itemClickCallback: ((SVGAAnimBo) -> Unit)? = null

    var randIconClickCallback: ((IMRandListItemBo) -> Unit)? = null

    /**
     * Set once in init from MemberNameSpanner after it is bound to the message field;
     * insertAtMention uses it to build mention spans.
     */
    val panelHelper: MentionHelper

    /**
     * Null until the first show builds it, so every call that goes through it is a no-op before
     * then.
     */
    private var panelController: PanelSwitchHelper? = null

    init {
        window?.apply {
            // The window is neither resized nor panned for the keyboard; keyboard height arrives
            // through the switcher's listener instead.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            attributes.windowAnimations = R.style.BottomDialogAnimation
        }
        panelHelper = MemberNameSpanner.apply {
            setupEditText(findViewById(ViewIds.edtMessageView))
        }
        findViewById<ChatEmojiPanel>(ViewIds.emojiPanelLayout).apply {
            setEmojiInputListener(object : ChatEmojiPanel.EmojiInputListener {
                override fun onEmojiSelected(emojiIcon: String) {
                    val editText: EditText = this@ChatInputDialog.findViewById(ViewIds.edtMessageView)
                    val index = editText.selectionStart
                    // Only a cursor strictly inside the text inserts there. With text "abc",
                    // cursor 2 puts the emoji between b and c, while cursor 0 or 3 puts it after
                    // c.
                    if (index > 0 && index < editText.text.toString().length) {
                        editText.text.insert(index, emojiIcon)
                    } else {
                        editText.append(emojiIcon)
                    }
                }
            })
        }
        findViewById<ChatEffectFacePanel>(ViewIds.effectFacePanel).apply {
            onLongItemClick = {
                longItemClickCallback?.invoke(it)
            }
            onItemClick = {
                itemClickCallback?.invoke(it)
            }
            onRandIconItemClick = {
                randIconClickCallback?.invoke(it)
            }
        }
        findViewById<GroupChatPanelEmojiEffectFaceLayout>(ViewIds.panelEmojiEffectFaceLayout)
            .enableLongPressTips()
        findViewById<EditText>(ViewIds.edtMessageView).apply {
            addTextChangedListener(object : android.text.TextWatcher {
                override fun afterTextChanged(text: android.text.Editable?) {
                    // The send button shows for any character, even only spaces, while the send
                    // tap itself ignores blank text.
                    if (text != null && text.length > 0) {
                        this@ChatInputDialog.findViewById<FrameLayout>(ViewIds.tvSendLayout).setVisible()
                    } else {
                        this@ChatInputDialog.findViewById<FrameLayout>(ViewIds.tvSendLayout).setGone()
                    }
                }
                override fun beforeTextChanged(
                    text: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(
                    text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        findViewById<FrameLayout>(ViewIds.tvSendLayout).setOnQuickClickListener {
            // Checks run in order: text that is blank after trimming is ignored silently, a send
            // ban shows a toast, and MessageSendChecker may veto the raw text; only then is
            // anything sent.
            if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.edtMessageView).text.trim())) return@setOnQuickClickListener
            if (UserDisableSendHelper.isSendDisabled()) {
                ToastUtils.showToast(context, AppContext.getString(R.string.disable_send_im_tips_txt))
                return@setOnQuickClickListener
            }
            if (!MessageSendChecker.canSend(activity, findViewById<EditText>(ViewIds.edtMessageView).text)) {
                return@setOnQuickClickListener
            }
            // 发送消息
            val editable = findViewById<EditText>(ViewIds.edtMessageView).text
            // The text is captured before the field is cleared, and clearing also hides the send
            // button through the watcher.
            findViewById<EditText>(ViewIds.edtMessageView).setText("")
            sendCallback?.invoke(editable)
        }
    }

    override fun dismiss() {
        // When the switcher intercepts the dismiss, the dialog stays open; before the first show
        // there is no switcher, so it closes normally.
        panelController?.let {
            if (it.interceptDismiss()) return
        }
        super.dismiss()
    }

    fun isPanelShowing(): Boolean {
        return panelController?.isPanelShowing() ?: false
    }

    fun initPanelManager() {
        if (panelController == null) {
            panelController = PanelSwitchHelper.Builder(activity.window, rootView)
                .setKeyboardListener(object : KeyboardListener {
                    override fun onKeyboardChange(isShowing: Boolean, height: Int) {
                        // 收起键盘，是否还有面板显示
                        val isPanelShowing = this@ChatInputDialog.isPanelShowing()
                        Logger.log("系统键盘是否可见： $isShowing, 高度为：$height, 面板是否可见：$isPanelShowing")
                        // 与面板组件进行联动处理
                        this@ChatInputDialog.panelVisibilityCallback?.invoke(isPanelShowing, isShowing, height)
                    }
                })
                .setPlayerListener(object : PlayerListener {
                    // A panel has opened, so the emoji button switches to the text-input icon.
                    override fun attachView(trigger: ViewBindingTrigger) {
                        Logger.log("唤起面板 : $trigger")
                        findViewById<ImageView>(ViewIds.ivEmojiView)?.setImageResource(R.drawable.ic_text_input_icon)
                        panelListener?.attachView(trigger)
                    }
                    override fun stopPlayback() {
                        Logger.log("唤起系统输入法")
                        findViewById<ImageView>(ViewIds.ivEmojiView)?.setImageResource(R.drawable.ic_emoji_input_icon)
                        panelListener?.stopPlayback()
                    }

                    override fun updatePlayback(trigger: ViewBindingTrigger?,
                        visible: Boolean,
                        width: Int,
                        height: Int,
                        x: Int,
                        y: Int
                    ) {
                        panelListener?.updatePlayback(trigger, visible, width, height, x, y)
                    }

                    // Restores the emoji icon and notifies panelListener, then closes the dialog;
                    // that dismiss first goes through the switcher's interceptDismiss.
                    override fun startPlayback() {
                        Logger.log("隐藏所有面板")
                        findViewById<ImageView>(ViewIds.ivEmojiView)?.setImageResource(R.drawable.ic_emoji_input_icon)
                        panelListener?.startPlayback()
                        dismiss()
                    }
                })
                .setInterceptTouch(false)
                .build(true)
        }
    }

    fun refreshPanel() {
        panelController?.resetState()
    }

    /**
     * A null member does nothing. The signed-in user's own id adds no mention but still opens
     * input. Any other member gets a span built from a copy of the info, plus a space, appended at
     * the end whatever the cursor. The cast needs the field's text to be a SpannableStringBuilder.
     */
    fun insertAtMention(info: GroupMemberInfoBo?) {
        if (info == null) return
        if (info.uId != SessionManager.getUserId()) {
            val editable = findViewById<EditText>(ViewIds.edtMessageView).text
            (editable as SpannableStringBuilder)
                .append(panelHelper.buildSpannableName(copyGroupMemberInfoData(info)))
                .append(" ")
        }
        showInput()
    }

    /**
     * Shows the dialog only when hidden, then focuses the field and resets the switcher's state.
     */
    fun showInput() {
        if (!this.isShowing) {
            this.show()
        }
        findViewById<EditText>(ViewIds.edtMessageView).requestFocus()
        this.refreshPanel()
    }

    /**
     * The switcher must exist before the window shows; repeat calls find it already built.
     */
    override fun show() {
        initPanelManager()
        super.show()
    }

    override fun getDialogLayout(): Int = R.layout.pop_web_game_input_layout
}
