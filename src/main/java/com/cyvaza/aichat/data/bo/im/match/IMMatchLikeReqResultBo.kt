/*
 * Mutable request result with timing fields, ids and Int status flags; isFriend is true only when
 * relation.isTwo equals 1, the same check IMMatchAiInfoBo makes.
 */
package com.cyvaza.aichat.data.bo.im.match

data class IMMatchLikeReqResultBo(
        var timeSetDiff: Int,
        var timeSetOut: Int,
        var rlrId: Long,
        var sendTime: Long,
        var result: Int,
        var isTimeOut: Int,
        var relation: IMMatchRelationBo
) {
    fun isFriend(): Boolean {
        return relation.isTwo == 1
    }
}
