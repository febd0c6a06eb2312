/*
 * Pairs a rank position with optional profile info and derives its label and badge, where only
 * ranks 1 to 3 map to a drawable.
 */
package com.cyvaza.aichat.data.bo.task

import androidx.annotation.DrawableRes
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.wetoo.aichat.R

data class TaskRankBo(
    val rankNum: Int,
    val marsInfo: MarsInfoBo?,
) {
    /**
     * 动态计算属性
     */
    @get:DrawableRes
    val rankIconResId: Int?
        get() = if (isShowRankIcon) {
            // Ranks of zero or below pass the isShowRankIcon check but still fall to null here.
            when (rankNum) {
                1 -> R.drawable.task_rank_icon_1
                2 -> R.drawable.task_rank_icon_2
                3 -> R.drawable.task_rank_icon_3
                else -> null
            }
        } else {
            null
        }
    val rankNumText get() = "$rankNum"
    val isShowRankIcon get() = rankNum < 4
}
