package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * Forwards a click on a message item to [MessageClickHandler].
 */
open class MessageItemClickListener(
    private val itemId: Long?,
    private val itemView: View,
    private val message: IMMessageBo
) : OnViewClickListener {

    /**
     * itemId may be null and is passed on unchanged.
     */
    override fun onViewClick(view: View) {
        MessageClickHandler.handle(itemId, itemView, message)
    }
}
