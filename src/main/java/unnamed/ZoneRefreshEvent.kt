package unnamed

/**
 * 动态点赞状态变化：likeStatus 1 已赞，likeNum 新的点赞数
 */
data class ZoneRefreshEvent(val ctrId: Long?, val likeStatus: Int?, val likeNum: Long?)
