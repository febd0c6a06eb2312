/*
 * Holds one member's contribution count and rank in an activity reward ranking, with display
 * helpers; the icon, crown and border-colour lookups go to shared functions that take the rank.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class GroupActRewardRankDevoteBo(
    val marsInfo: MarsInfoBo?,
    val devoteNum: Long,
    val rank: Long
){

    fun getDevoteNumText() = "${devoteNum}贡献"

    fun getDevoteNumSimpleText() = "${devoteNum}"

    /**
     * A rank of 0 gives null text, while rank 3 gives "3".
     */
    fun getRankText(): String? = if (rank == 0L) null else "$rank"

    fun getRankIcon(): Int? {
        return getRankIconStatic(rank)
    }

    fun getRankCrownIcon(): Int? {
        return getRankCrownIconStatic(rank)
    }

    fun getRankIconBorderColor() = getRankIconBorderColorStatic(rank)

    fun isSelf() = marsInfo?.isSelf() ?: false
}
