/*
 * Holds a user's MarsInfoBo plus six event timestamps, and builds from them a newest-first list of
 * labelled diary entries.
 */
package com.cyvaza.aichat.data.bo.friend

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class FindFriendDiaryBo(
    val uId: Long,
    val marsInfo: MarsInfoBo,
    val meetTime: Long,
    val visitTime: Long,
    val likeTime: Long,
    val contentCommentTime: Long,
    val contentLikeTime: Long,
    val imSingleTime: Long
) {
    /**
     * Rebuilt on each read: every timestamp above zero adds one entry with its fixed label, while
     * zero or negative values are skipped.
     */
    val diaryList: List<DiaryItemBo>
        get() {
            val list = arrayListOf<DiaryItemBo>()
            if (meetTime > 0) list.add(DiaryItemBo(meetTime, "恩恩与对方相遇"))
            if (visitTime > 0) list.add(DiaryItemBo(visitTime, "ta第一次查看了你的主页"))
            if (likeTime > 0) list.add(DiaryItemBo(likeTime, "ta关注了你"))
            if (contentCommentTime > 0) list.add(DiaryItemBo(contentCommentTime, "ta第一次给你评论"))
            if (contentLikeTime > 0) list.add(DiaryItemBo(contentLikeTime, "ta第一次给你点赞"))
            if (imSingleTime > 0) list.add(DiaryItemBo(imSingleTime, "ta主动给你发了第一条消息"))
            // Orders entries newest first, e.g. times 5 and 9 give 9 then 5.
            if (list.size > 1) list.sortByDescending { it.time }
            return list
        }
}
