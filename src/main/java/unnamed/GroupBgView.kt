/*
 * getGroupId names the group to load; the answer comes back through one of the other two methods.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupBgBo

/**
 * The group chat background list: the backgrounds to choose from, or the load error.
 */
interface GroupBgView : BaseView {
    fun getGroupId(): Long
    fun showGroupBgList(list: MutableList<GroupBgBo>?)
    fun showError(code: Int, msg: String?)
}
