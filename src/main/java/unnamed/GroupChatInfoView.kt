package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo

interface GroupChatInfoView : BaseView {

    /**
     * value may be null, so implementations must handle a missing payload.
     */
    fun onGroupChatInfo(value: GroupChatInfoDataBo?)
    
    fun onError(code: Int, error: String?)
}
