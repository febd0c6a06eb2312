/*
 * Wraps a match result's group info in one non-null field.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupMatchResultBo(
    /**
     * 群聊基本信息表单
     */
    val groupChatInfo: GroupChatInfoBo
)
