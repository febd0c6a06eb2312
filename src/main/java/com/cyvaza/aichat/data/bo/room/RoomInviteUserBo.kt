/*
 * Wraps a member's profile for the group invite list, together with a role, a speaking setting and
 * an optional remark name, and adds a mutable flag for whether the member is chosen.
 */
package com.cyvaza.aichat.data.bo.room

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 群聊邀请成员模型
 */
data class RoomInviteUserBo(

    val marsInfo: MarsInfoBo,
    val role: Int,
    val sendSet: Int,
    var nameMark: String?
) {

    //是否是选中添加的组员
    var isInvited: Boolean = false

    /**
     * Uses the remark name when it is non-empty and otherwise the profile nickname.
     */
    fun getShowNameText(): String? {
        return if (!TextUtils.isEmpty(nameMark)) nameMark else marsInfo.nickName
    }


    /**
     * 是否可以发言
     *
     * @return boolean
     */
    fun isCanSend(): Boolean {
        // Speaking is allowed only when sendSet is 0.
        return sendSet == 0
    }

}
