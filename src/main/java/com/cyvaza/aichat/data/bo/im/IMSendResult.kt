/*
 * Groups a message id and id key with an optional body, type, message and message list.
 */
package com.cyvaza.aichat.data.bo.im

data class IMSendResult(
    var msgId: Long,
    var msgIdKey: String,
    var msgBody: String?,
    var ixmType: Int?,
    var ixmMsgData: IMMessageBo?,
    var msgList: List<IMMessageBo>?
) {

}
