/*
 * Leaves the row's text as the layout defines it and only attaches IMUtils's long press to
 * chatText, so the row answers a long press like other message rows.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.wetoo.aichat.R

/**
 * A message type this version cannot show: the layout's fixed notice, with the usual long press.
 */
class TextMessageViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    /**
     * Looked up once when the holder is created, then reused on every bind.
     */
    private val chatText: TextView = getView(R.id.chatText)

    fun bind(item: IMMessageBo, isLeft: Boolean) {
        IMUtils.bindIMMessageLongClick(chatText, item)
    }
}
