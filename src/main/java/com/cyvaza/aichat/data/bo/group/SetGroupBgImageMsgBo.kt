/*
 * Immutable holder of two Long ids and a nullable bgImageUrl String.
 */
package com.cyvaza.aichat.data.bo.group

data class SetGroupBgImageMsgBo(val gId: Long, val uIdManage: Long, val bgImageUrl: String?)
