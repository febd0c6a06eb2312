/*
 * Immutable event payload holding nullable ctrId, number and comment data.
 */
package unnamed

import com.cyvaza.aichat.data.bo.zone.CommentDataBo

data class CommentCircleEvent(
    val ctrId: Long?,
    val number: Long?,
    val commentData: CommentDataBo?
)
