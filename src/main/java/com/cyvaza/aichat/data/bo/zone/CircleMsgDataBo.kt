/*
 * Models one notification about a circle post: a like (type 1) or a comment (type 2) made by
 * marsInfo, optionally replying to marsInfoAt. The time texts are formatted from firstTime through
 * TimeFormatter3. showText and getSessionTipText compare marsInfoAt's uId with the user stored in
 * UserInfoSp, using 0 when no user is stored. A null circleInfo marks the post as deleted.
 */
package com.cyvaza.aichat.data.bo.zone

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.UserInfoSp
import unnamed.SpanTextBuilder
import unnamed.TimeFormatter3
import com.wetoo.aichat.R

data class CircleMsgDataBo(
    val type: Int,
    val firstTime: Long,
    val commentInfo: CommentInfoBo?,
    val circleInfo: CircleInfoBo?,
    val marsInfo: MarsInfoBo,
    val marsInfoAt: MarsInfoBo?
) {

    val specificTimeText: String
        get() {
            return TimeFormatter3.formatRelativeTime(firstTime)
        }

    val yMDDateText: String
        get() {
            return TimeFormatter3.formatTimestamp(firstTime, "yyyy-MM-dd")
            ;
        }

    val dayDateText: String
        get() {
            return TimeFormatter3.formatChineseDate(firstTime)
            ;
        }

    val commentText: String?
        get() {
            return commentInfo?.content
        }

    val commentTime: Long
        get() {
            return commentInfo?.firstTime ?: 0
        }

    val showText: CharSequence?
        get() {
            // A null commentInfo yields a fixed "comment deleted" message instead of the comment
            // text.
            if (null == commentInfo) {
                return "该评论已被删除"
            }
            var fromName = marsInfoAt
            var text: CharSequence? = commentText
            // A reply to the stored user gets a plain prefix. A reply to anyone else becomes a
            // span with the nickname colored. With no marsInfoAt, the raw comment text is
            // returned, which may be null.
            if (fromName != null) {
                // 被回复
                if (fromName.uId == (UserInfoSp.getUserInfo()?.uId ?: 0L)) {
                    return "回复你：$text"
                } else {
                    val pt = SpanTextBuilder("回复${fromName.nickName}：$text"
                    )
                    pt.setColor(R.color.color6D76FF, fromName.nickName)
                    text = pt.build()
                }
            }
            return text
        }

    fun isComment() = type == 2
    fun isLike() = type == 1

    /**
     * Counts as shared to a group only when gId is positive; a null circleInfo or gId is treated
     * as 0.
     */
    fun isShareGroup() = (circleInfo?.gId ?: 0L) > 0

    fun hasMedia(): Boolean {
        return circleInfo?.hasMedia() ?: false
    }

    fun isDeleted(): Boolean {
        return null == circleInfo
    }

    fun getSessionTipText(): String {
        var text = ""
        // The reply check runs first, so a reply to the user wins over the like and comment texts.
        // A null marsInfoAt never matches, and an empty string is returned when no case applies.
        if (marsInfoAt?.uId == (UserInfoSp.getUserInfo()?.uId ?: 0L)) {
            text = "${marsInfo.nickName}回复了你的评论"
        } else if (isLike()) {
            text = "${marsInfo.nickName}点赞了你的动态"
        } else if (isComment()) {
            text = "${marsInfo.nickName}评论了你的动态"
        }
        return text
    }
}
