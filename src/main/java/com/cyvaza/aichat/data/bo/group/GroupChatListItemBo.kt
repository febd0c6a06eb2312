/*
 * Holds one group's state for a row in the group chat list: group info, integer flags, the user's
 * role, recent messages, activities and room statuses. Flags are read as booleans by comparing
 * them with 1. Role checks use thresholds, so a higher role also passes the lower checks. The
 * latest message comes from msgLastData first, then from the head of msgLastListData. Equality and
 * hashing use only the group's gId, so two items for the same group match even when their other
 * fields differ.
 */
package com.cyvaza.aichat.data.bo.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.GroupMemberManager
import unnamed.ListUtils
import unnamed.Logger

data class GroupChatListItemBo(
    var groupChatInfo: GroupChatInfoBo,//群组信息
    var userNum: Int,
    var isInLiked: Int,//是否是特别关注的人员: 0未设置, 1设置
    var unreadNum: Int,
    var atSet: Int, // @我  0未设置  1设置
    var giftSet: Int, // 1设置 有礼物消息
    var msgLastData: IMMessageBo?,
    var memberList: List<MarsInfoBo> = arrayListOf(),
    var msgLastListData: List<IMMessageBo>? = null,
    var actList: List<GroupActDayInfoBo>? = null,
    var role: Int = 0, //角色：1成员,2管理员,3活动才有：创建者
    var unReadAttitudeNum: Int = 0, //未读点赞数
    var roomStatus: RoomStatusBo? = null, //语音房状态
    var rewardStatus: RewardStatus? = null,//悬赏信息
    var gamesStatus: GamesStatusBo? = null,//游戏房间状态
    var followSet: Int = 0,//是否是特别关注的人员: 0未设置, 1设置
    var cdStatus: CdStatusBo? = null,//冲顶房间状态
) {
    fun isTopSet(): Boolean {
        return groupChatInfo.topSet == 1
    }

    fun isSpecialFollow(): Boolean {
        return followSet == 1
    }

    fun hasFollowUser(): Boolean {
        return isInLiked == 1
    }

    fun hasAtMe(): Boolean {
        return atSet == 1
    }

    fun hasAct(): Boolean {
        return ListUtils.isNotEmpty(actList)
    }

    fun hasGift(): Boolean {
        return giftSet == 1
    }

    fun hasMiniGame(): Boolean {
        // A game counts only when gamesStatus exists and its gmgrId is positive; zero or below
        // means none.
        return if (gamesStatus != null && gamesStatus!!.gmgrId > 0) {
            true
        } else false
    }

    fun isAuthSuccess(): Boolean {
        return groupChatInfo.isAuthSuccess()
    }

    fun isMyGroup(): Boolean {
        // A group that is subscribed also counts as mine, even when role is 0.
        return isMember() || groupChatInfo.isSubscribe()
    }

    fun isMember(): Boolean {
        // Role 0, the default, means not a member. Role 3 passes isMember, isManager and
        // isCreator.
        return role >= 1
    }

    fun isManager(): Boolean {
        return role >= 2
    }

    fun isCreator(): Boolean {
        return role == 3
    }

    fun getGroupActDayInfoBo(): GroupActDayInfoBo? {
        // Returns null for a null or empty list. Otherwise it returns the first activity.
        return if (actList.isNullOrEmpty()) {
            null
        } else actList?.get(0)
    }

    /**
     * Status 1 items go into both lists and status 0 items only into activityList; other statuses
     * are dropped, and each list holds at most count items. For example, statuses [0,1,0] return
     * just the status 1 item, while [0,0] return both. A null or empty actList gives null.
     */
    fun getActShowList(count: Int = 5): List<GroupActDayInfoBo>? {

        if (actList.isNullOrEmpty()) {
            return null
        }
        val operationList = ArrayList<GroupActDayInfoBo>()
        val activityList = ArrayList<GroupActDayInfoBo>()
        actList?.forEach { item ->
            if (item.groupChatActInfo.status == 1) {
                if (operationList.size < count) {
                    operationList.add(item)
                }
                if (activityList.size < count) {
                    activityList.add(item)
                }
            } else if (item.groupChatActInfo.status == 0) {
                if (activityList.size < count) {
                    activityList.add(item)
                }
            }
        }
        return if (operationList.isNotEmpty()) {
            operationList
        } else {
            activityList
        }
    }

    fun getLastMsg(): IMMessageBo? {
        return if (msgLastData != null) {
            msgLastData
        } else if (msgLastListData == null) {
            null
        } else msgLastListData!!.firstOrNull()
    }

    fun getLastMsgText(): String? {
        val lastMsg = getLastMsg()
        return lastMsg?.getShowText()
    }

    fun getLastMsgListText(): List<String> {
        val list = arrayListOf<String>()
        // Each add at index 0 reverses the order, so the last message in msgLastListData ends up
        // first. Messages with empty show text are skipped.
        msgLastListData?.forEach { item ->
            val showText = item.getShowText()
            if (!TextUtils.isEmpty(showText)) {
                val groupMember = GroupMemberManager.getMemberInfoOrFetch(
                    groupChatInfo.gId,
                    item.sender.uId,
                    false
                )

                Logger.log("${groupChatInfo.gId}---${item.sender.uId} ---- $groupMember")
                if (groupMember != null) {
                    // When the member is known, the nickname is put before the text with a
                    // full-width colon.
                    list.add(0, "${groupMember.marsInfo?.nickName}：$showText")
                } else {
                    list.add(0, showText!!)
                }
            }
        }
        return list
    }

    /**
     * This getter and the next two return 0 when their status object is null.
     */
    fun gmgrId(): Long {
        return gamesStatus?.gmgrId ?: 0
    }

    fun rdgrId(): Long {
        return rewardStatus?.rdgrId ?: 0
    }

    fun gmrrId(): Long {
        return roomStatus?.gmrrId ?: 0
    }

    fun isStartVoiceChat(): Boolean {
        return roomStatus != null && roomStatus!!.gmrrId > 0
    }

    fun isCdStatus(): Boolean {
        return cdStatus != null && cdStatus!!.cdsiId > 0
    }

    fun isRewardStatus(): Boolean {
        return rewardStatus != null && rewardStatus!!.rdgrId > 0
    }

    fun getMsgLastTime(): Long {
        // Uses the same fallback order as getLastMsg. It returns 0 when neither source has a
        // message.
        return when {
            msgLastData != null -> {
                msgLastData!!.time
            }
            msgLastListData != null && msgLastListData!!.isNotEmpty() -> {
                msgLastListData!![0].time
            }
            else -> {
                0
            }
        }
    }

    /**
     * 判断两个对象是否相等
     *
     * @param other 另一个对象
     *
     * @return 判断结果
     */
    override fun equals(other: Any?): Boolean {
        // Only gId is compared. Objects of any other type fall back to the default equals.
        return if (other is GroupChatListItemBo) {
            other.groupChatInfo.gId == this.groupChatInfo.gId
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        // Hashes the same gId that equals compares, so sets and maps treat items for one group as
        // duplicates.
        return groupChatInfo.gId.hashCode()
    }
}
