/*
 * Declares the screen side of the group list. The screen supplies the search text and joined group
 * ids and exposes its current list as mutable. It receives paged results, group info, hot
 * navigation entries, invite lists and request errors.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.data.bo.group.HotGroupNavBo
import com.cyvaza.common.bo.HttpListBo

interface GroupListView : BaseView {
    fun getQueryText(): String
    fun showGroupChatList(query: String, page: HttpListBo<GroupChatListItemBo>)
    fun getGroupChatList(): MutableList<GroupChatListItemBo>
    fun getJoinedGroupIds(): List<Long>
    fun showGroupInfo(group: GroupChatInfoDataBo)
    fun onRequestError(url: String, code: Int, msg: String)
    fun showHotGroupNavs(dataList: HttpListBo<HotGroupNavBo>)
    fun showExpandUserInviteList(dataList: HttpListBo<GroupExpUserInviteBo>)
}
