package unnamed

/**
 * 拉黑 / 取消拉黑了用户：uid 用户 id，mruId 其火星人 id
 */
data class BlackListEvent(val uid: Long, val mruId: Long)
