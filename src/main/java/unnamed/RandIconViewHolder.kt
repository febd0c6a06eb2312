/*
 * Content holder that shows a message through a RandIconView and attaches the message long-click
 * handler on each bind.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.aichat.ui.activity.im.widget.RandIconView
import com.wetoo.aichat.R

class RandIconViewHolder(itemView: View) : ViewCacheHolder(itemView) {
    /**
     * The non-null assertion fails at construction if the inflated layout has no randIconView.
     */
    private val randIconView: RandIconView = getView<RandIconView>(R.id.randIconView)!!

    fun bind(item: IMMessageBo, isLeft: Boolean) {
        randIconView.showIcon(item)
        IMUtils.bindIMMessageLongClick(randIconView, item)
    }
}
