package unnamed

/**
 * 基地关注状态已修改（"set_group_sub_event"）：subSet 1 关注，0 取消
 */
data class SetGroupSubEvent(val groupId: Long?, val subSet: Int)
