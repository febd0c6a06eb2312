/*
 * Liked-me list entry with user info and integer status flags.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 喜欢我的人列表
 */
data class UserBeLoveBo(
    var lkrId:Long,
    var marsInfo: MarsInfoBo,
    var firstTime:Long,
    var isRead:Int,
    var isTwo:Int,
    var isMyFollow:Int = 0,
    var isFollowMe:Int = 0,
){
    /**
     * Body property, so it is left out of equals, hashCode and copy.
     */
    var isSelected: Boolean = false
}
