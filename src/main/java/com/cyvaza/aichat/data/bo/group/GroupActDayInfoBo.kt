/*
 * Combines an activity's info, its follower list, its group chat and an extra user count for one
 * day's view. The add and remove methods change the follower list and the activity's follow number
 * together, so both stay in step.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import unnamed.ListUtils
import com.cyvaza.aichat.data.sp.UserInfoSp

data class GroupActDayInfoBo(
    val groupChatActInfo: GroupActInfoBo,
    var followList: MutableList<MarsInfoBo>?,
    val groupChatInfo: GroupChatInfoBo,
    var userNum: Int,
) {
    fun removeSelfFollow() {
        // Collects the entries whose uId matches the stored user, or 0 when no user is stored.
        val cache = followList?.filter { it.uId == (UserInfoSp.getUserInfo()?.uId ?: 0L) }
        // The follow number drops by exactly one even when several matching entries are removed.
        if (ListUtils.isNotEmpty(followList) && ListUtils.isNotEmpty(cache)) {
            followList?.removeAll(cache!!)
            groupChatActInfo.minusFollowNum1()
        }
    }

    fun addSelfFollow() {
        if (followList == null) {
            followList = mutableListOf()
        }
        // With no stored Mars info, nothing is added and the count stays the same, but an empty
        // list is still created.
        MarsInfoSp.marsInfo?.let {
            followList?.add(it)
            groupChatActInfo.addFollowNum1()
        }
    }

    val followCount: Int get() = groupChatActInfo.getFollowNumber()

    // 创建者在前，最多共 6 个
    val marsFollowList: List<MarsInfoBo>
        get() = mutableListOf<MarsInfoBo>().also {
            it.add(groupChatActInfo.marsInfo)
            if (ListUtils.isNotEmpty(followList)) {
                followList?.forEach { bo ->
                    if (it.size < 6) {
                        it.add(bo)
                    }
                }
            }
        }

    val msgCount: Int get() = groupChatInfo.msgTotalNum.toInt()

    val totalUserCount: Int get() = userNum + groupChatInfo.memberNum

    val isCreator: Boolean get() = groupChatActInfo.marsInfo.isSelf()

    val isFollow: Boolean get() = groupChatActInfo.relation.isFollow == 1
}
