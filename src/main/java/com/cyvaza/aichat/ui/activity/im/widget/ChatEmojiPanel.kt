/*
 * Shows a seven-column grid of emoji strings from EmojiHelper.emojis, along with delete and send
 * buttons. Tapping a cell passes that cell's string to the EmojiInputListener. The delete button
 * sends a DEL key event on an IO coroutine, so whichever view has focus handles it like a
 * backspace. The send button hands itself to the send callback. Both listeners are read when a
 * click happens, so the host can set or replace them after the panel is built, and can switch the
 * buttons' enabled state and the operation row's visibility at any time.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.app.Instrumentation
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.EmojiHelper
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

class ChatEmojiPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * When this is null, tapping an emoji cell does nothing.
     */
    private var emojiInputListener: EmojiInputListener? = null
    private var onEmojiSendCallback: ((view: ImageView) -> Unit)? = null

    fun getEmojiInputListener(): EmojiInputListener? = emojiInputListener

    fun setEmojiInputListener(listener: EmojiInputListener?) {
        emojiInputListener = listener
    }

    fun getOnEmojiSendCallback(): ((view: ImageView) -> Unit)? = onEmojiSendCallback

    fun setOnEmojiSendCallback(callback: ((view: ImageView) -> Unit)?) {
        onEmojiSendCallback = callback
    }

    init {
        inflate(context, R.layout.chat_emoji_panel, this)
        // With 7 columns, for example 30 emojis fill four full rows plus a fifth row of two cells.
        findViewById<CustomRecyclerView>(R.id.emojiRecyclerView).layoutManager =
            GridLayoutManager(context, 7)
        findViewById<CustomRecyclerView>(R.id.emojiRecyclerView).setupSimpleAdapter(
            R.layout.list_item_chat_emoji_icon_item, EmojiHelper.emojis
        ) {
            itemBindListener = { helper, item ->
                helper.getView<TextView>(R.id.emojiTextIcon).text = item
            }
            setOnItemClickListener { _, _, position ->
                val item = getItem(position) as String
                emojiInputListener?.onEmojiSelected(item)
            }
        }
        findViewById<ImageView>(R.id.emojiDeleteBtn).setOnQuickClickListener {
            // Simulate a hardware delete key press off the main thread
            GlobalScope.launch(Dispatchers.IO) {
                // The key event goes to the focused view, so the panel deletes from whatever field
                // has focus without holding a reference to it.
                Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL)
            }
        }
        findViewById<ImageView>(R.id.emojiSendBtn).setOnQuickClickListener {
            onEmojiSendCallback?.invoke(it)
        }
    }

    /**
     * This only changes the button's enabled state, and the delete handler set in init stays
     * attached.
     */
    fun setEmojiDeleteEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.emojiDeleteBtn).isEnabled = enabled
    }

    fun setEmojiSendEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.emojiSendBtn).isEnabled = enabled
    }

    /**
     * Passing false uses gone rather than invisible, so the row gives up its space in the layout.
     */
    fun setEmojiOperationLayoutStatus(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(R.id.emojiOperationLayout).setVisible()
        } else {
            findViewById<LinearLayout>(R.id.emojiOperationLayout).setGone()
        }
    }

    /**
     * The host implements this to receive each tapped emoji string exactly as it appears in
     * EmojiHelper.emojis.
     */
    interface EmojiInputListener {
        fun onEmojiSelected(item: String)
    }
}
