package unnamed

/**
 * 关注 / 取消关注群活动（"follow_group_act_event"）：follow 为 1 表示已关注
 */
data class GroupActEvent(val gId: Long?, val garId: Long?, val follow: Int)
