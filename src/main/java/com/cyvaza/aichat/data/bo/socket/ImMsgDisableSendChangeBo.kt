/*
 * Carries a user id, an integer status and an expireTime value.
 */
package com.cyvaza.aichat.data.bo.socket

data class ImMsgDisableSendChangeBo(val uId: Long, val status: Int, val expireTime: Long)
