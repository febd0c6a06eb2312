package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo

interface GroupChatInfoView : BaseView {

    /**
     * value is the created or loaded group.
     */
    fun onGroupChatInfo(value: GroupChatInfoDataBo)
    
    fun onError(code: Int, error: String?)
}
