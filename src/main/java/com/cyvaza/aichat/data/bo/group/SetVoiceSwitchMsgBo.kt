/*
 * Immutable message fields plus one derived Boolean.
 */
package com.cyvaza.aichat.data.bo.group

data class SetVoiceSwitchMsgBo(
    val gId: Long,
    val gmrrId: Long,
    val uId: Long,
    val voiceType: Int,
    val result: Int
) {
    /**
     * True only when result is 0; any other value, such as 1, gives false.
     */
    val isEnableLocalAudio: Boolean
        get() = result == 0
}
