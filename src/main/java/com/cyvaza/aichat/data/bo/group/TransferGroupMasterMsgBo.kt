/*
 * Immutable holder of three Long ids: gId, uIdNew and uId.
 */
package com.cyvaza.aichat.data.bo.group

data class TransferGroupMasterMsgBo(val gId: Long, val uIdNew: Long, val uId: Long)
