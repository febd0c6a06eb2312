/*
 * Bundles one group's state into a single immutable value: its id, last message, the viewer's
 * role, membership and watcher flags, recent messages, members and activity tips.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * Only memberList and userNum have defaults, an empty list and 0; actDatas must always be
 * supplied.
 */
data class GroupLastMsgEvent(
    val gId: Long?,
    val msgBo: IMMessageBo?,
    val role: Int?,
    val groupChatInfo: GroupChatInfoBo?,
    val isGroupMember: Boolean,
    val isGroupWatcher: Boolean,
    val masterMarsInfoBo: MarsInfoBo?,
    val msgLastListData: MutableList<IMMessageBo>?,
    val memberList: MutableList<MarsInfoBo> = arrayListOf(),
    val userNum: Int = 0,
    val actDatas: MutableList<GroupActTipsBo>
)
