package unnamed

/**
 * 进入了基地悬赏页（"enter_group_reward_page_key"）：gid 基地
 */
data class EnterGroupRewardPageEvent(val gid: Long?)
