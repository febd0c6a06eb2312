/*
 * Shows a bottom input dialog on behalf of a web page and sends the typed text back to it. The
 * init block fills the EditText from the H5 data's placeholder and text and shows the send button
 * only while there is text. Pressing send closes the dialog and passes the text to the page's
 * callback through JsBridge. show() builds the PanelSwitchHelper once before the dialog appears,
 * and dismiss() first lets that helper intercept the close. The emoji button swaps its icon as
 * panels or the system keyboard come up.
 */
package unnamed

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.window.PanelDialog
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.cyvaza.aichat.data.bo.h5.H5ShowInputDialogData
import com.wetoo.aichat.R
import org.json.JSONObject

class InputDialog(
    val activity: Activity,
    val data: H5ShowInputDialogData,
    val jsToAndroid: JsBridge,
) : PanelDialog(activity) {

    private var helper: PanelSwitchHelper? = null

    init {
        window?.let {
            // The window is neither resized nor panned when the keyboard opens.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            it.attributes.windowAnimations = R.style.BottomDialogAnimation
        }

        // The watcher is registered before the prefill below, so the setText there also runs
        // afterTextChanged and shows the send button at once.
        findViewById<EditText>(ViewIds.edtMessageView)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editText: Editable?) {
                // Runs after every edit and hides the send layout whenever the field becomes
                // empty.
                if (TextUtils.isEmpty("$editText")) {
                    findViewById<FrameLayout>(ViewIds.tvSendLayout)!!.setGone()
                } else {
                    findViewById<FrameLayout>(ViewIds.tvSendLayout)!!.setVisible()
                }
            }
        })

        // If params or placeholder is missing, or the placeholder is empty, the hint from the
        // layout stays unchanged.
        val placeHolder = data.params?.placeholder ?: ""
        if (!TextUtils.isEmpty(placeHolder)) {
            findViewById<EditText>(ViewIds.edtMessageView)!!.hint = placeHolder
        }

        val text = data.params?.text ?: ""
        if (!TextUtils.isEmpty(text)) {
            findViewById<EditText>(ViewIds.edtMessageView)!!.setText(text)
            // Puts the caret after the prefilled text, for example at index 5 for "hello".
            findViewById<EditText>(ViewIds.edtMessageView)!!.setSelection(text.length)
        }

        // callJs runs even when the helper intercepts dismiss() and the dialog stays open. For
        // input say hi, the callback receives the arguments true, "say hi".
        findViewById<FrameLayout>(ViewIds.tvSendLayout)!!.setOnQuickClickListener {
            dismiss()
            // Read after dismiss(), this is still the EditText's current content.
            val text = findViewById<EditText>(ViewIds.edtMessageView)!!.text
            // Quote the input so it reaches the page as one JS string literal
            jsToAndroid.callJs(data.callback, "true, ${JSONObject.quote(text.toString())}")
        }
    }

    /**
     * show() calls this on every display, and the null check makes sure the helper is built only
     * once per dialog.
     */
    fun initPanel() {
        if (helper == null) {
            val panelListener = object : PlayerListener {
                override fun attachView(player: ViewBindingTrigger) {
                    Logger.log("唤起面板 : $player")
                    findViewById<ImageView>(ViewIds.ivEmojiView)?.setImageResource(R.drawable.ic_text_input_icon)
                }

                override fun updatePlayback(
                    player: ViewBindingTrigger?,
                    fromUser: Boolean,
                    width: Int,
                    height: Int,
                    left: Int,
                    top: Int
                ) {
                }

                // Closing all panels also closes the dialog, and that close still goes through
                // interceptDismiss.
                override fun stopPlayback() {
                    Logger.log("隐藏所有面板")
                    findViewById<ImageView>(ViewIds.ivEmojiView)?.setImageResource(R.drawable.ic_emoji_input_icon)
                    dismiss()
                }

                override fun startPlayback() {
                    Logger.log("唤起系统输入法")
                    findViewById<ImageView>(ViewIds.ivEmojiView)?.setImageResource(R.drawable.ic_emoji_input_icon)
                }
            }

            helper = PanelSwitchHelper.Builder(activity.window, rootView)
                .setKeyboardListener(object : CustomKeyboardLayout.KeyboardListener {
                    override fun onKeyboardChange(visible: Boolean, height: Int) {
                        // Only logs the keyboard state and has no other effect.
                        Logger.log("系统键盘是否可见： $visible, 高度为：$height, 面板是否可见：${isPanelVisible()}")
                    }
                })
                .setPanelListener(panelListener)
                .setInterceptTouch(false)
                .build(true)
        }
    }

    override fun dismiss() {
        // Before the first show() the helper is null, so nothing is intercepted and the dialog
        // closes normally.
        val intercept = helper?.interceptDismiss() ?: false
        if (intercept) {
            return
        }
        super.dismiss()
    }

    fun isPanelVisible(): Boolean {
        // Returns false until initPanel has built the helper.
        return helper?.isPanelShowing() ?: false
    }

    override fun show() {
        // The helper must exist before super.show() so that panel and keyboard events are handled
        // from the first frame.
        initPanel()
        super.show()
    }

    /**
     * This layout must contain every view id looked up with !! above, or init throws.
     */
    override fun getDialogLayout(): Int = R.layout.dialog_web_view_input_layout

}
