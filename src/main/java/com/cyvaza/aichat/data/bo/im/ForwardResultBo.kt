/*
 * Bundles a forwarded message's id, key, body, type, data and optional message list.
 */
package com.cyvaza.aichat.data.bo.im

data class ForwardResultBo(
    val msgId: Long,
    val msgIdKey: String,
    val msgBody: String,
    val ixmType: Int,
    val ixmMsgData: IMMessageBo,
    val msgList: MutableList<IMMessageBo>?,
)
