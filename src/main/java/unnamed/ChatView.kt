/*
 * Callbacks a chat screen implements to receive loaded history pages, sent, incoming and
 * matched-AI messages, peer and relation info, group lists, and failures, each failure reported as
 * a numeric code with a nullable message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchAiInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.common.bo.HttpListBo

interface ChatView : BaseView {
    /**
     * A page of stored messages of the dialog; page 0 is the newest.
     */
    fun onMessageHistory(dialogKey: String, page: Int, messageList: List<IMMessageBo>)
    fun onMarsInfo(marsInfoBo: MarsInfoBo, marsRelationBo: MarsRelationBo)
    /**
     * Send, update, load and group-creation failures share this shape, so implementations must
     * accept a null msg.
     */
    fun onSendFailed(code: Int, msg: String?)
    fun onUpdateFailed(code: Int, msg: String?)
    fun onLoadFailed(code: Int, msg: String?)
    fun onMessageSent(sentMessage: IMMessageBo)
    fun onMessage(message: IMMessageBo)
    /**
     * imMessageBo is nullable, so an implementation has to cope with receiving only the match
     * info, delay and time flag.
     */
    fun onMatchAiMessage(delay: Long, matchAiInfoBo: IMMatchAiInfoBo, showTime: Boolean, imMessageBo: IMMessageBo?)

    //分组列表数据加载成功
    fun onGroupListLoaded(limit: Long, listBo: HttpListBo<UserGroupDataBo>)

    fun onCreateGroupFailed(code: Int, msg: String?)
}
