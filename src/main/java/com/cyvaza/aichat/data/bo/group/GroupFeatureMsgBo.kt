/*
 * Ties a message key and a type to a group and a user.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupFeatureMsgBo(
    val gId: Long, //群聊id
    val type: Int,
    val uId: Long, //用户id
    val msgIdKey: String,
    val gfmrId: Long
) {
    val isShowRedDot: Boolean
        get() {
            // Only type 1 shows the red dot.
            return type == 1
        }
}
