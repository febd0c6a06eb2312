/*
 * Binds a text message into the row's chatText view and attaches to it the long-press handling
 * that IMUtils gives message rows; every bind sets both again.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.wetoo.aichat.R

/**
 * A text row's content: the message's text, with the long press of every message row.
 */
class SubViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    fun bindContent(item: IMMessageBo, isLeft: Boolean) {
        val chatText = getView<TextView>(R.id.chatText)
        chatText.text = item.getShowText()
        IMUtils.bindIMMessageLongClick(chatText, item)
    }
}
