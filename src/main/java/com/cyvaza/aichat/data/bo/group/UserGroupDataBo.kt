package com.cyvaza.aichat.data.bo.group

/**
 * 获取群账号返回
 */
data class UserGroupDataBo(
    val groupChatInfo: GroupChatInfoBo
)
