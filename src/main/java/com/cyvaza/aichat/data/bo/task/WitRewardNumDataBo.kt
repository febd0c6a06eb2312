/*
 * Wraps a reward count that is shown only when positive.
 */
package com.cyvaza.aichat.data.bo.task

/**
 * 任务的wit领取数量数据bo
 */
data class WitRewardNumDataBo(
    val witRewardNum: Int
) {
    val isShow get() = witRewardNum > 0
}
