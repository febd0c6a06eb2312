/*
 * Binds a gift chat message into a view holder. It loads the gift icon, shows the count prefixed
 * with x, and renders the message text with highlighted ranges whose clicks open that range's URL.
 * The highlight color depends on which side the message sits.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class GiftMessageHolder(
    itemView: View,
): ViewCacheHolder(itemView){

    /**
     * Each lookup is force-unwrapped, so construction throws NullPointerException if the inflated
     * layout lacks the id.
     */
    val giftIcon: ImageView = (getView(R.id.giftIconIv) as ImageView?)!!
    val giftText: TextView = (getView(R.id.giftTextTv) as TextView?)!!
    val giftNum: TextView = (getView(R.id.giftNumTv) as TextView?)!!

    fun bind(item: IMMessageBo, isLeft : Boolean){
        val body = item.body

        ImageLoaderUtils.loadImageSimple(giftIcon,body?.giftUrl)
        giftNum.text = "x${body?.gfNum}"

        val text = item.body?.text
        val textColor = if (isLeft) R.color.colorAccent else R.color.colorFFE555

        val spans = EmojiOffsetUtil.adjustHighTexts(text, item.body?.high)

        giftText.setHighText(
            text, spans, textColor,
            onHighClick = {
                UrlRouter.navigateFromTopActivity(it.toUrl)
            }
        )
        itemView.setOnQuickClickListener {  }
    }

}
