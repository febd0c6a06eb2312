package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * 撤回群聊消息回调的数据Bo
 */
data class RevokeGroupMessageMsgBo(val gId:Long, val msgIdKey: String, val uIdManage:Long, val msgData:IMMessageBo)
