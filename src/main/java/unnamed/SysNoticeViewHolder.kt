/*
 * Binds a system notice message: its shown text goes into tvSysNoticeText, with no click or
 * long-press handling.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * Content of a system notice row: the notice text of the message.
 */
class SysNoticeViewHolder(itemView: View) : ViewCacheHolder(itemView) {

    fun bindData(item: IMMessageBo) {
        getView<TextView>(R.id.tvSysNoticeText).text = item.getShowText()
    }
}
