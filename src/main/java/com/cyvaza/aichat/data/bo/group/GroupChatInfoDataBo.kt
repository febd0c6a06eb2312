/*
 * Wraps a single GroupChatInfoBo as the group's basic information payload.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupChatInfoDataBo(
    val groupChatInfo: GroupChatInfoBo // 群基础信息
)
