package com.cyvaza.aichat.data.bo.task

/**
 * @param stepNum int 第几步 step
 * @param isFinish int 0=未完成，1=已完成
 */
data class NewGuideStatusBo(
    val stepNum: Int,
    val isFinish:Int
) {
    /**
     * Only exactly 1 counts as finished; any other value means unfinished.
     */
    val isFinished:Boolean
    get() = isFinish ==1
}
