package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 黑名单列表
 */
data class UserBlackBo(
    var bkrId:Long,
    var marsInfo: MarsInfoBo,
    var firstTime:Long,
)
