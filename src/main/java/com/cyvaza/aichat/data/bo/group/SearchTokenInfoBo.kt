/*
 * Immutable bundle of a MarsInfoBo, a GroupChatInfoBo, a member list, an Int total and an optional
 * IMMessageBo.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class SearchTokenInfoBo(
    val marsInfo: MarsInfoBo,
    val groupInfo: GroupChatInfoBo,
    val msgLastData: IMMessageBo?,
    val memberList: List<MarsInfoBo>,
    val total: Int
)
