/*
 * Maps ranks 1 to 3 to crown icons, ranking icons and border colors; any other rank, including 0
 * and negatives, gives null icons and a transparent color.
 */
package com.cyvaza.aichat.data.bo.group

import com.wetoo.aichat.R

fun getRankCrownIconStatic(rank: Long): Int? {

    return when (rank) {
        1L -> R.drawable.reward_crown_ic1
        2L -> R.drawable.reward_crown_ic2
        3L -> R.drawable.reward_crown_ic3
        else -> null
    }
}
fun getRankIconStatic(rank: Long): Int? {

    return when (rank) {
        1L -> R.drawable.reward_ranking_ic1
        2L -> R.drawable.reward_ranking_ic2
        3L -> R.drawable.reward_ranking_ic3
        else -> null
    }
}

/**
 * Unlike the icon lookups, it never returns null and falls back to R.color.transparent.
 */
fun getRankIconBorderColorStatic(rank: Long): Int {
    return when {
        rank == 1L -> {
            R.color.colorFBAF38
        }
        rank == 2L -> {
            R.color.colorA4B5D6
        }
        rank == 3L -> {
            R.color.colorD6A476
        }
        else -> {
            R.color.transparent
        }
    }
}
