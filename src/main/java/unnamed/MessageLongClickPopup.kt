/*
 * Builds the whole menu once in the constructor as a horizontal row of white text items on a dark
 * strip. Which items appear depends on the message type, whether it is the user's own, and whether
 * the context is an activity. Each item closes the popup before running its action, and showAt
 * measures the content so the menu can sit above the anchor.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.im.SelectForwardUserActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Long-press menu of a chat message: copy (text messages), quote, forward (picks the chats in
 * SelectForwardUserActivity) and revoke (own messages).
 * Quote and revoke are posted on the keys the chat screen listens to.
 */
class MessageLongClickPopup(private val context: Context, private val message: IMMessageBo) {

    /**
     * Sized to its content; the content view itself is set at the end of init.
     */
    private val popup = PopupWindow(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    init {
        val layout = LinearLayout(context)
        layout.setBackgroundColor(Color.DKGRAY)
        if (message.isTextMsgType()) {
            addItem(layout, "复制") {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // A message without a body copies an empty string.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", message.getBody()?.text ?: ""))
            }
        }
        addItem(layout, "引用") {
            LiveEventBus.get("on_quote_msg_event", QuoteMessageEvent::class.java)
                .post(QuoteMessageEvent(message.dialogKey, message))
        }
        // Forwarding starts an activity, so the item is offered only when the popup's context is
        // an activity.
        if (context is android.app.Activity) {
            addItem(layout, "转发") { SelectForwardUserActivity.start(context, message) }
        }
        if (message.isSelf()) {
            addItem(layout, "撤回") {
                LiveEventBus.get("revoke_msg", IMMessageBo::class.java).post(message)
            }
        }
        popup.contentView = layout
        // Outside touches close the menu; the transparent background is set as well, since older
        // platform versions dismiss on outside touch only when a background is present.
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun addItem(layout: LinearLayout, title: String, action: () -> Unit) {
        val item = TextView(context)
        item.text = title
        item.setTextColor(Color.WHITE)
        item.setPadding(24, 16, 24, 16)
        item.setOnClickListener {
            // Dismissing first means the menu is gone before the action opens another screen or
            // posts its event.
            popup.dismiss()
            action()
        }
        layout.addView(item)
    }

    /** Shows the menu just above the pressed message view. */
    fun showAt(anchorView: View) {
        // measure(0, 0) passes UNSPECIFIED specs, giving the menu's natural height before it is
        // first shown.
        popup.contentView.measure(0, 0)
        // showAsDropDown puts the menu's top under the anchor; shifting up by both heights puts
        // its bottom at the anchor's top. E.g. anchor 120 px, menu 60 px: offset -180.
        popup.showAsDropDown(anchorView, 0, -anchorView.height - popup.contentView.measuredHeight)
    }
}
