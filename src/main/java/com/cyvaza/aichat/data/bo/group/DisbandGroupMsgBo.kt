/*
 * Carries a group id and an integer type for a disband-group message.
 */
package com.cyvaza.aichat.data.bo.group

data class DisbandGroupMsgBo(
    val gId: Long,
    val type: Int
)
