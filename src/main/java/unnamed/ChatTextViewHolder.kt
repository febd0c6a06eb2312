/*
 * Shows a text message's body text and posts the whole message on the "im_click_show_detail" bus
 * channel when the detail button gets a quick click.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class ChatTextViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    /**
     * Both views are forced non-null, so a layout missing either id throws at construction.
     */
    val chatText: TextView = getView<TextView>(R.id.chatText)!!
    val btnShowDetail: TextView = getView<TextView>(R.id.btnShowDetail)!!

    fun bind(item: IMMessageBo) {
        chatText.text = item.getBody()?.text
        btnShowDetail.setOnQuickClickListener {
            LiveEventBus.get<IMMessageBo>("im_click_show_detail").post(item)
        }
    }

}
