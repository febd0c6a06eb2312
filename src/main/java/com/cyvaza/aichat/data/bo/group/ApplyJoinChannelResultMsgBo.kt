/*
 * Carries a channel join-request outcome; result 1 means agreed, anything else does not.
 */
package com.cyvaza.aichat.data.bo.group

data class ApplyJoinChannelResultMsgBo(
    val gId: Long,
    val uId: Long,
    val gmrrId: Long,
    val uIdManage: Long,
    val result: Int,
    val roomUpKey: String?
) {
    fun isAgree(): Boolean {
        return result == 1
    }
}
