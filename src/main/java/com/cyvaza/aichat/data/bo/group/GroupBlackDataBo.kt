package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 黑名单成员数据
 * @param marsInfo 黑名单成员信息
 */
data class GroupBlackDataBo(val marsInfo: MarsInfoBo)
