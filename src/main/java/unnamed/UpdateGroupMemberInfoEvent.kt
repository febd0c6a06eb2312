/*
 * Event pairing a nullable group id with nullable member info.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo

data class UpdateGroupMemberInfoEvent(val gId: Long?, val memberInfo: GroupMemberInfoBo?)
