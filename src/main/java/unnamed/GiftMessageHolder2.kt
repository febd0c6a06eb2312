/*
 * Binds a gift chat message into a cached row view: the gift image, the count, the highlighted
 * text and the gesture listeners. The views are looked up once when the holder is built, and bind
 * fills them for each item.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.widget.GestureLinearLayout
import com.cyvaza.common.widget.GestureTextView
import com.wetoo.aichat.R

class GiftMessageHolder2(itemView: View) : ViewCacheHolder(itemView) {
    private val chatLayout: GestureLinearLayout = getView(R.id.chatTextLayout)!!
    private val chatText: GestureTextView = getView(R.id.chatText)!!
    private val giftIcon: ImageView = getView(R.id.giftIconTv)!!
    private val giftNum: TextView = getView(R.id.giftNumTv)!!

    fun bind(item: IMMessageBo, isSelected: Boolean, position: Int) {
        giftIcon.loadImageSimple(item.body?.giftUrl)
        giftNum.text = "x${item.body?.gfNum}"
        val text = item.body?.text
        // Highlight ranges from the body are adjusted against the text before they are drawn.
        var highContents = EmojiOffsetUtil.adjustHighTexts(text, item.body?.high)
        val defaultColor =
            if (isSelected) R.color.color_brand_blue_1 else R.color.colorFFE555
        chatText.setHighText(text, highContents, defaultColor, HighTextClickAction)
        // Long-press and double-tap listeners are set only when position is 0.
        if (position == 0) {
            chatText.setLongTabListener(ChatLongPressListener(item, item.groupId, chatLayout))
            chatText.setDoubleTabListener(ChatDoubleTapListener(item, item.groupId, chatLayout))
        }
    }
}
