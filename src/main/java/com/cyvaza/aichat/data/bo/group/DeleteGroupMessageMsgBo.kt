package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 *  删除群消息
 */
data class DeleteGroupMessageMsgBo(
    val gId: Long,
    val msgIdKey: String,
    val uIdManage: Long,
    val msgData: IMMessageBo
)
