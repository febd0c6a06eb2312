/*
 * Holds ranking figures and a level, and builds the display texts from them on every read instead
 * of storing them.
 */
package com.cyvaza.aichat.data.bo.task

import com.cyvaza.aichat.data.bo.mars.MarsInfoLevelBo

data class TaskLevelInfoBo(
    val rankTotalNum: Int,
    val rankTotalRatio: Double,
    val rankFriend: Int,
    val level: MarsInfoLevelBo,
) {
    /**
     * 动态计算属性
     */
    val rankFriendText get() = "好友排名：第${rankFriend}名"
    val rankFriendNumText get() = "${rankFriend}st"
    val rankTotalRatioText get() = "超越AI星球${rankTotalRatio}%的分身"
    /**
     * A ratio of 85.5 renders as 85.5%.
     */
    val rankTotalRatioNumText get() = "${rankTotalRatio}%"
}
