/*
 * Pairs a separate self ranking entry with the ranking list; either may be null.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActRewardRankDevoteDataBo(
    val selfRank: GroupActRewardRankDevoteBo?,
    val list: List<GroupActRewardRankDevoteBo>?
)
