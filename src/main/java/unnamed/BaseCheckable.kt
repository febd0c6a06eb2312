/*
 * Adapts voice chat messages for display: each message gets a VoiceMessageViewHolder2 whose view
 * is inflated from the left or right voice bubble layout chosen by isLeft(), and binding passes
 * the message together with the adapter's viewType to the holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class BaseCheckable(
    contentLayout: Int
) : ChatMessageAdapter2<VoiceMessageViewHolder2>(contentLayout) {

    override fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VoiceMessageViewHolder2 {
        // Passing false leaves the view unattached, so the parent only supplies its layout
        // parameters.
        return VoiceMessageViewHolder2(inflater.inflate(getLayoutRes(), parent, false))
    }

    override fun bindContent(holder: VoiceMessageViewHolder2, item: IMMessageBo) {
        holder.bindData(item, viewType)
    }

    // Picks the left-side or right-side voice bubble layout
    fun getLayoutRes(): Int {
        return if (isLeft()) getLeftLayoutRes() else getRightLayoutRes()
    }

    fun getLeftLayoutRes(): Int {
        return R.layout.group_chat_item_voice_left
    }

    fun getRightLayoutRes(): Int {
        return R.layout.group_chat_item_voice_right
    }
}
