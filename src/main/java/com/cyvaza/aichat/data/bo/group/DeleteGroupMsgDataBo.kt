package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 *  删除群消息
 */
data class DeleteGroupMsgDataBo(
    val msgData: IMMessageBo
)
