/*
 * Event value pairing a group id and member data with an operation-type code.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo

data class SearchGroupMemberInfoChangeEvent(
    val optType: Int,
    val gId: Long,
    val data: GroupMemberInfoDataBo
)
