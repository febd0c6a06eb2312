/*
 * Immutable data class of four Long fields, with generated equality and copy.
 */
package com.cyvaza.aichat.data.bo.group

data class UserUpChannelMsgBo(
    val gId: Long,
    val gmrrId: Long,
    val uId: Long,
    val upType: Long
)
