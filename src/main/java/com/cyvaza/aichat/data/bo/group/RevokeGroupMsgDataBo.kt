/*
 * Wraps a single IMMessageBo as its only immutable field, msgData.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.im.IMMessageBo

data class RevokeGroupMsgDataBo(val msgData: IMMessageBo)
