/*
 * Pairs an activity with its group and tells whether the activity is currently within its time
 * window.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActRecentBo(
    val groupChatActInfo: GroupActInfoBo,
    val groupChatInfo: GroupChatInfoBo
) {

    fun isFollowAct(): Boolean = groupChatActInfo.isFollowed()
    fun isStarting(): Boolean {
        // Times are in seconds, and both the start and stop bounds are inclusive.
        val now = System.currentTimeMillis() / 1000
        return now >= groupChatActInfo.startTime && now <= groupChatActInfo.stopTime
    }
}
