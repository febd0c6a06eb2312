/*
 * Combines constel match data, optional labels and a mutable request result; isFriend returns
 * false when reqResultBo is null.
 */
package com.cyvaza.aichat.data.bo.im.match

data class IMMatchAiInfoBo(
        val matchConstel: IMMatchConstelBo,
        val matchLabel: List<IMMatchLabelBo>?,
        var reqResultBo: IMMatchLikeReqResultBo?
) {
    fun isFriend(): Boolean {
        return reqResultBo?.relation?.isTwo == 1
    }
}
