/*
 * A MultiType item binder for the training chat list. Each bubble is inflated from the item layout
 * and aligned by the isMars flag given at construction. It is filled from three hooks, for text,
 * image url and action label, which subclasses override. The base shows the body's text with no
 * image and no action. Tapping the action posts the message on the answer_question_click
 * LiveEventBus channel, where the screen can open the question.
 */
package unnamed

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.drakeet.multitype.ItemViewBinder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One message of the Mars-training chat: a bubble on the left for the Mars and on the right for
 * the user, with the time above it when the message's isShowTime is set. Subclasses pick what the
 * bubble shows.
 */
open class MarsTrainMessageBinder(private val isMars: Boolean) :
    ItemViewBinder<IMMessageBo, MarsTrainMessageBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tvMarsTrainTime)
        val bubble: LinearLayout = itemView.findViewById(R.id.llMarsTrainBubble)
        val tvContent: TextView = itemView.findViewById(R.id.tvMarsTrainContent)
        val ivImage: ImageView = itemView.findViewById(R.id.ivMarsTrainImage)
        val tvAction: TextView = itemView.findViewById(R.id.tvMarsTrainAction)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_mars_train_message, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: IMMessageBo) {
        holder.tvTime.visibility = if (item.isShowTime) View.VISIBLE else View.GONE
        // The time is formatted even when hidden. item.time is taken as epoch milliseconds and
        // shown as month-day hour:minute in the default locale.
        holder.tvTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(item.time))
        (holder.bubble.layoutParams as LinearLayout.LayoutParams).gravity = if (isMars) Gravity.START else Gravity.END
        val text = getText(item)
        // A null or an empty text both hide the text view, so an image-only bubble has no blank
        // line.
        holder.tvContent.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        holder.tvContent.text = text
        val image = getImageUrl(item)
        // The visibility is reset on every bind, so a recycled holder never keeps an earlier
        // message's image.
        holder.ivImage.visibility = if (image == null) View.GONE else View.VISIBLE
        if (image != null) {
            ImageLoaderUtils.loadImage(holder.ivImage, image, 0)
        }
        val action = getActionText(item)
        holder.tvAction.visibility = if (action == null) View.GONE else View.VISIBLE
        holder.tvAction.text = action
        // The listener is set even when the action is hidden. It captures this bind's item, so a
        // recycled holder posts the message it shows now.
        holder.tvAction.setOnClickListener {
            LiveEventBus.get("answer_question_click", IMMessageBo::class.java).post(item)
        }
    }

    protected open fun getText(item: IMMessageBo): CharSequence? = item.getBody()?.text

    protected open fun getImageUrl(item: IMMessageBo): String? = null

    /**
     * A button under the bubble that asks to answer the message's question; null for none.
     */
    protected open fun getActionText(item: IMMessageBo): String? = null
}
