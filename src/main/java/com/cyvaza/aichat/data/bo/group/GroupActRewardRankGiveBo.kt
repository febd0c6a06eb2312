/*
 * Holds one member's given amount and rank in an activity reward ranking, shaped like the
 * contribution entry and using the same shared rank functions for icons and border colour.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class GroupActRewardRankGiveBo(
    val marsInfo: MarsInfoBo?,
    val giveNum: Long,
    val rank: Long
){
    fun getGiveNumText() = "${giveNum}贡献"

    fun getGiveNumSimpleText() = "${giveNum}"

    fun getRankText(): String? = if (rank == 0L) null else "$rank"

    fun getRankIcon(): Int? {
        return getRankIconStatic(rank)
    }
    
    fun getRankCrownIcon(): Int? {
        return getRankCrownIconStatic(rank)
    }

    fun getRankIconBorderColor() = getRankIconBorderColorStatic(rank)

    /**
     * Gives false when marsInfo is null.
     */
    fun isSelf() = marsInfo?.isSelf() ?: false
}
