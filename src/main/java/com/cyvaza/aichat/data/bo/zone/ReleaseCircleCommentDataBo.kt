/*
 * Carries only the id of a released comment.
 */
package com.cyvaza.aichat.data.bo.zone

data class ReleaseCircleCommentDataBo(
    val cmtId: Long
)
