/*
 * Binds a system tip message to a TextView and makes its highlighted spans open their URLs.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class SystemTipViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val systemTipView: TextView = itemView.findViewById(R.id.tvSystemTipView)

    fun bind(item: IMMessageBo) {
        systemTipView.text = item.getShowText()
        Logger.log("SystemTip: ${item.msgBody}")
        // Highlight offsets are adjusted against the shown text first, so emoji in the text do not
        // shift the ranges.
        val hightList = EmojiOffsetUtil.adjustHighTexts(item.getShowText(), item.getBody()?.high)
        systemTipView.setHighText(item.getShowText(), hightList, R.color.colorAccent, {
            // Navigation needs the current top activity. If there is none, the tap does nothing.
            ActivityTracker.getTopActivityRef()?.let { activity ->
                UrlRouter.instance.navigateToUrl(activity, it.toUrl)
            }
        })
    }
}
