/*
 * Immutable payload of a group id, a gmgrId and tips text.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupMiniGamaForceFinishMsgBo(
    val gId: Long,
    val gmgrId: Long,
    val tipsText: String
) {

}
