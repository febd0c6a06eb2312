/*
 * Pairs one user id with a list of group ids.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupMemberCircleNewMsgBo(
    val gIdList: List<Long>,
    val uId: Long
)
