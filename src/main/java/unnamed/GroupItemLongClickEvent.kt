/*
 * Immutable event carrying a group id and member data, both nullable.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo

data class GroupItemLongClickEvent(
	val gId: Long?,
	val data: GroupMemberInfoBo?
)
