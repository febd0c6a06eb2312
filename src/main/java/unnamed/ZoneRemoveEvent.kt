package unnamed

/**
 * 动态已删除
 */
data class ZoneRemoveEvent(val ctrId: Long?)
