package com.cyvaza.aichat.data.bo.group

/**
 * 群处理判定结果 命令执行返回结果
 */
data class GroupPunishDataBo(
    val text:String
) {
}
