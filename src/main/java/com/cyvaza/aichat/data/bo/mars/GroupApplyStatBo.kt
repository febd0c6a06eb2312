/*
 * Summarises pending join applications: unread count, last message time and text.
 */
package com.cyvaza.aichat.data.bo.mars

data class GroupApplyStatBo(
    /**
     * 申请记录未读数
     */
    val applyJoinNum: Int,
    /**
     * 最后消息时间
     */
    val applyLastTime: Long,
    /**
     * 申请记录最后消息内容
     */
    val applyText: String
)
