package unnamed

import com.cyvaza.aichat.data.bo.group.JoinGroupBo

/**
 * Posted on "join_group_data_change_event" each time GroupVoiceLiveManager's join data changes.
 */
data class JoinGroupEvent(val joinGroupData: JoinGroupBo?)
