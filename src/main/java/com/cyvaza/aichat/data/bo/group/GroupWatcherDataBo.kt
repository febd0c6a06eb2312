package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 围观用户
 */
data class GroupWatcherDataBo(
    val marsInfo: MarsInfoBo,
    /** 活跃时间文案 */
    val activityTimeText: String?,
    /** 是否可以邀请发言 */
    val isCanInvite: Boolean
)
