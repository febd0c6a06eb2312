/*
 * Holds the input for publishing a post (text, media paths, id lists, time window), plus a factory
 * that leaves dbId at its default of 0.
 */
package com.cyvaza.aichat.data.bo.zone

/**
 * 发动态
 */
data class PostCircleBo(
    val type: Int,
    var textContext: String?, // 文本内容
    var mediaDatas: List<String>? = null,
    var tprsIdList: List<Long>? = null,
    var gId: Long? = null,
    var dbId: Long = 0,
    var startTime: Int = 0,
    var endTime: Int = 60,
) {

    /**
     * Only type 0 counts as text-only; any other type value gives false.
     */
    val isOnlyText: Boolean get() = type == 0

    companion object {
        /**
         * Uses the same defaults as the constructor, so startTime is 0 and endTime is 60 unless
         * given.
         */
        fun createData(
            type: Int,
            textContext: String? = null,
            mediaDatas: List<String>? = null,
            tprsIdList: List<Long>? = null,
            gId: Long? = null,
            startTime: Int = 0,
            endTime: Int = 60
        ) = PostCircleBo(
            type = type,
            textContext = textContext,
            mediaDatas = mediaDatas,
            tprsIdList = tprsIdList,
            gId = gId,
            startTime = startTime,
            endTime = endTime
        )
    }
}
