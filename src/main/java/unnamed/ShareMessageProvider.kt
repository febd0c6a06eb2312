/*
 * Chat message provider for shared-circle messages. It inflates the left or right layout, as
 * chosen by isLeft(), into a ShareCircleViewHolder. It then binds the holder with the message, its
 * side and the view type.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class ShareMessageProvider(viewType: Int) : ChatMessageAdapter2<ShareCircleViewHolder>(viewType) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupMessageViewHolder {
        return super.onCreateViewHolder(inflater, parent)
    }

    /**
     * The layout is chosen when the holder is created, so isLeft() must already reflect the side.
     */
    @LayoutRes fun getItemLayoutRes(): Int {
        return if (isLeft()) getLeftLayoutRes() else getRightLayoutRes()
    }

    /**
     * An override must call this or the holder stays unbound.
     */
    @CallSuper override fun bindContent(holder: ShareCircleViewHolder, item: IMMessageBo) {
        holder.bind(item, isLeft(), getViewType())
    }

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): ShareCircleViewHolder {
        val itemView: View = inflater.inflate(getItemLayoutRes(), parent, false)
        return ShareCircleViewHolder(itemView)
    }

    @LayoutRes fun getLeftLayoutRes() = R.layout.group_chat_item_circle_share_left

    @LayoutRes fun getRightLayoutRes() = R.layout.group_chat_item_circle_share_right
}
