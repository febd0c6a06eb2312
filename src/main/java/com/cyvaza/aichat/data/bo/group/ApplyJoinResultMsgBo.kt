/*
 * Carries the result code of a group join request for gId and uId.
 */
package com.cyvaza.aichat.data.bo.group

data class ApplyJoinResultMsgBo(
    val gId: Long,
    val uId: Long,
    val result: Int,

    /** 谁同意或拒绝的 */
    val uIdManage: Long
)
