package com.cyvaza.aichat.data.bo.task

/**
 *{
 *     "num": "200", //数量 金币共用
 *     "type": "0",// 0：金币；1：金币控制器；2：皮肤；3：铭牌
 * }
 */
data class TaskWitRewardBo(
    val num: String?,
    val type: String?
)
