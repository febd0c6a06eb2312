/*
 * Immutable record of gId, gmrrId, uId and uIdManage, compared by value.
 */
package com.cyvaza.aichat.data.bo.group

data class RoomAddBlackListMsgBo(val gId: Long, val gmrrId: Long, val uId: Long, val uIdManage: Long)
