/*
 * Views are looked up once when the holder is built. bind fills them from the message body, with
 * texts cleared when the body is missing, then wires the button and the long press on the card.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.wetoo.aichat.R

/**
 * Group share card (msgType 29): title (desc), text, picture (url) and a button that opens its btnUrl.
 */
class GroupShareViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    private val cardLayout: View = getView(R.id.groupShareCardLayout)
    private val titleText: TextView = getView(R.id.groupShareTitleTv)
    private val contentText: TextView = getView(R.id.groupShareContentTv)
    private val imageView: ImageView = getView(R.id.groupShareImageIv)
    private val btnText: TextView = getView(R.id.groupShareBtnTv)

    fun bind(item: IMMessageBo, isLeft: Boolean, viewType: Int) {
        val body = item.body
        titleText.text = body?.desc
        contentText.text = body?.text
        imageView.loadImageSimple(body?.url)
        btnText.text = body?.btnText
        btnText.setOnQuickClickListener {
            // Uses the top activity at tap time, not the holder's context; if none is tracked, the
            // tap does nothing.
            ActivityTracker.getTopActivityRef()?.let { UrlRouter.navigateToUrl(it, body?.btnUrl) }
        }
        IMUtils.bindIMMessageLongClick(cardLayout, item)
    }
}
