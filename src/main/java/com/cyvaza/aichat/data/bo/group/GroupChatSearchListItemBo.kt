/*
 * Links a searched group's info to a MarsInfoBo, its member count and members.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class GroupChatSearchListItemBo(
    var groupChatInfo : GroupChatInfoBo,
    var marsInfo : MarsInfoBo,
    var userNum : Int,
    var memberList: List<MarsInfoBo>,
)
