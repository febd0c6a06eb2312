/*
 * Describes a rewardable task item whose button text, claimability and tip visibility all come
 * from its status flags.
 */
package com.cyvaza.aichat.data.bo.task

data class TaskWitBo(
    val wcgId: Long,
    val name: String,
    val image: String,
    val levelNum: Int,
    val reward: TaskWitRewardBo,
    val status: TaskWitStatusBo,
    val tipData: TaskTipDataBo?,
) {
    /**
     * 动态计算属性
     */

    val levelNumText get() = "LEVEL ${levelNum}"
    /**
     * When not allowed, 待完成 shows even if the claimed flag is set.
     */
    val btnTextByStatus
        get() = if (isAllowGet) {
            if (isGet) {
                "已领取"
            } else {
                "领取"
            }
        } else {
            "待完成"
        }

    val isCanGet get() = isAllowGet && !isGet
    val isAllowGet get() = status.isAllowGetFlag()
    val isGet get() = status.isGetFlag()
    /**
     * Tips appear only after claiming, and only when tip data exists.
     */
    val isShowTips get() = isGet && tipData != null
}
