/*
 * Chat adapter for system notice messages. It inflates a left or right layout based on isLeft and
 * delegates binding to SysNoticeViewHolder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class SysNoticeItemBinder : BaseIMMessageAdapter<SysNoticeViewHolder>() {
    /**
     * isLeft is read each time a holder is created, so subclasses pick the side; a true isLeft
     * inflates the left notice layout.
     */
    val layoutRes: Int
        get() = if (isLeft()) leftLayoutRes else rightLayoutRes

    val leftLayoutRes: Int
         get() = R.layout.list_item_chat_sys_notice_left

    val rightLayoutRes: Int
        get() = R.layout.list_item_chat_sys_notice_right

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): SysNoticeViewHolder {
        val itemView = inflater.inflate(layoutRes, parent, false)
        return SysNoticeViewHolder(itemView)
    }

    override fun bindContent(holder: SysNoticeViewHolder, item: IMMessageBo) {
        holder.bindData(item)
    }
}
