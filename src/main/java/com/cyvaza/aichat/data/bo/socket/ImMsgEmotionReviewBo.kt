/*
 * Holds the review code for an eilId; review 1 means adopted.
 */
package com.cyvaza.aichat.data.bo.socket

data class ImMsgEmotionReviewBo(val eilId: Long, val review: Int) {
    /**
     * 情绪处理结果：1=已采纳
     */
    fun isEmotionAdopt(): Boolean {
        return this.review == 1
    }
}
