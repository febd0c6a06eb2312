/*
 * Pairs topic text with its author, and isSelf compares the author's uId with the stored user's
 * uId, or with 0 if no user is stored.
 */
package com.cyvaza.aichat.data.bo.zone

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.UserInfoSp

data class CircleTopicTopBo(
    var ctrId: Long,
    var text: String,
    var marsInfo: MarsInfoBo,
){
    val isSelf: Boolean
        get() = (UserInfoSp.getUserInfo()?.uId ?: 0L) == marsInfo.uId
}
