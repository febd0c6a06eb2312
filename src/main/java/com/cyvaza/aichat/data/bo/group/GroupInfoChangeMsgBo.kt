/*
 * Pairs a group id with the id of the user who made the change.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupInfoChangeMsgBo(
    val gId: Long, //群聊id
    val uIdManage: Long // 操作人id
)
