/*
 * Groups a group id, a user id and giotId as one value.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupExpandSocketBo(
    val gId: Long,// 群聊id
    val giotId: Long,
    val uId: Long// 用户id
)
