package com.cyvaza.aichat.data.bo.mars

/**
 * 和火星的关系
 */
data class MarsRelationBo(var uId: Long, var isLike: Int, var isBlack: Int, var isFollowSpecial : Int) {

    /** 是否处于默认状态， 即未喜欢、不在黑名单、未特别关注 */
    val isDefaultRelation: Boolean get() = isLike == 0 && isBlack == 0 && isFollowSpecial == 0

    /** 是否在黑名单 */
    val isInBlack: Boolean get() = isBlack == 1

    /** 是否特别关注 */
    val isSpecialFollow: Boolean get() = isFollowSpecial == 1

    /** 是否喜欢 */
    val isLiked: Boolean get() = isLike == 1
}
