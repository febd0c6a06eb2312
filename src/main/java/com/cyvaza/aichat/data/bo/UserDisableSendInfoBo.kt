package com.cyvaza.aichat.data.bo

/**
 * @describe 该类表示禁言状态的信息实体类
 */
data class UserDisableSendInfoBo(
    val status: Int,/** 限制状态，1 表示禁言 */
    val expireTime: Long/** 状态失效时间 */
) {

    /**
     * Only status 1 means muted; expireTime is not checked here.
     */
    fun isDisableSend(): Boolean = status == 1
}
