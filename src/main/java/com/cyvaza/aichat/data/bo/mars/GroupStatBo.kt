package com.cyvaza.aichat.data.bo.mars

/**
 * 群信息统计
 */
data class GroupStatBo(
    /**
     * 有人@
     */
    var isAt: Int,
    /**
     * 未读数
     */
    var unreadNum: Int,
    /**
     * 申请加入人数
     */
    var applyJoinNum: Int
)
