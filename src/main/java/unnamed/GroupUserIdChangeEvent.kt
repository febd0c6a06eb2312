package unnamed

/**
 * 群主（群的 uId）变更：groupId 群 id，oldUserId 原用户 id，newUserId 新用户 id
 */
data class GroupUserIdChangeEvent(val groupId: Long, val oldUserId: Long, val newUserId: Long)
