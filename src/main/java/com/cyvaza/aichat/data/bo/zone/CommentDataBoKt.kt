/*
 * Builds a CommentDataBo for a comment just made by the current user. The commenter id is the
 * stored user's uId, or 0 when none is stored, and firstTime is the current time in seconds.
 */
@file:JvmName("CommentDataBoKt")

package com.cyvaza.aichat.data.bo.zone

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.UserInfoSp

/**
 * 通过参数组成评论数据，评论者为当前用户
 */
fun createCommentData(
    marsInfo: MarsInfoBo,
    marsInfoAt: MarsInfoBo?,
    cmtId: Long,
    ctrId: Long,
    uIdContent: Long,
    content: String,
    uIdAt: Long?
): CommentDataBo {
    val commentInfoBo = CommentInfoBo(
        cmtId,
        ctrId,
        uIdContent,
        (UserInfoSp.getUserInfo()?.uId ?: 0L),
        content,
        uIdAt,
        System.currentTimeMillis()/1000
    )
    return CommentDataBo(commentInfoBo, marsInfo, marsInfoAt)
}
