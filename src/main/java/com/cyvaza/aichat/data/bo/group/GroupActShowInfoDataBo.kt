/*
 * Combines a group activity, its chat room and its followed members for display.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.ListUtils

data class GroupActShowInfoDataBo(
    val groupChatActInfo: GroupActInfoBo, //群活动信息
    val groupChatInfo: GroupChatInfoBo, //群聊天室信息
    val followList: List<MarsInfoBo>, //关注人
){

    /**
     * Puts the activity's marsInfo first, then the followList entries; with 2 followers the result
     * has 3 entries, and with none it has 1.
     */
    fun getFollowListAll(): List<MarsInfoBo> {
        return ArrayList<MarsInfoBo>().apply {
            add(groupChatActInfo.marsInfo)
            if (ListUtils.isNotEmpty(followList)){
                addAll(followList)
            }
        }
    }
}
