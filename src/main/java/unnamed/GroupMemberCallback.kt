package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo

/**
 * showError receives a numeric code with its message; groupId supplies the group id.
 */
interface GroupMemberCallback : BaseView {
    fun showMemberInfo(data: GroupMemberInfoDataBo)
    fun showError(code: Int, msg: String?)
    val groupId: Long
}
