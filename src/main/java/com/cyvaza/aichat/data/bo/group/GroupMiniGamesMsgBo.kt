/*
 * Immutable payload pairing a group id and user id with a gmgrId.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupMiniGamesMsgBo(
    val gId: Long,
    val gmgrId: Long,
    val uId: Long
) {

}
