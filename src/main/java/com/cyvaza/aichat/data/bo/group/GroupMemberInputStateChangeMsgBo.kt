/*
 * Carries one member's input-state change within a group.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupMemberInputStateChangeMsgBo(
    val gId: Long,
    val uId: Long,
    val role: Int,
    val inputType: Int,
    val inputExpire: Long
)
