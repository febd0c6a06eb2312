/*
 * Event pairing a nullable group id with nullable member info.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo

data class GroupAtMemberEvent(val gId: Long?, val data: GroupMemberInfoBo?)
