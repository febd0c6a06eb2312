package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.common.bo.HttpListBo

interface GroupChatListView : BaseView {

    /**
     * First-page and load-more results use separate callbacks, each carrying a tag.
     */
    fun onGroupChatListLoaded(tag: String, data: HttpListBo<GroupChatListItemBo>)
    
    fun onGroupChatListError(tag: String, code: Int, error: String?)
    
    fun onMoreGroupChatListLoaded(tag: String, data: HttpListBo<GroupChatListItemBo>)
    
    fun onMoreGroupChatListError(tag: String, code: Int, error: String?)
}
