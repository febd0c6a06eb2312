/*
 * Callbacks for a view that gets loaded messages or load failures, flagged by isRefresh, and gives
 * its room and boundary message ids.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

interface ChatMessageView : BaseView {
    fun getRoomId(): String?

    fun onMessagesLoaded(roomId: String?, list: List<IMMessageBo>?, isRefresh: Boolean)

    fun onLoadFailed(errorCode: Int, message: String, isRefresh: Boolean)

    fun getFirstMsgId(): Long?

    fun getLastMsgId(): Long?

}
