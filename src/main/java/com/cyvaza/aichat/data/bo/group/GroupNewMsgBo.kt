/*
 * Wraps an incoming group message with its group id. isPush looks up the push setting for that
 * group in GroupChatSetCache, and isRevokeOrDelMsg treats msgType 8 or 9 as the revoke-or-delete
 * case.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import unnamed.GroupChatSetCache

data class GroupNewMsgBo(
    val gId: Long, val msgData: IMMessageBo
) {

    /**
     * 当前群是否要推送通知
     */
    fun isPush(): Boolean {
        return GroupChatSetCache.isPushEnabled(gId)
    }

    /**
     * 是否是撤销或者删除消息
     */
    fun isRevokeOrDelMsg(): Boolean {
        return msgData.msgType == 8 || msgData.msgType == 9
    }
}
