package com.cyvaza.aichat.data.bo.group

/**
 * 某个群的统计数字
 */
data class GroupStatNumDataBo(
    val gId: Long,
    val statNum: GroupStatNumBo?
)
