package unnamed

/**
 * 群活动被删除（"delete_group_act_event"）：gid 群 id，garId 活动 id
 */
data class GroupActDeleteEvent(val gid: Long?, val garId: Long?)
