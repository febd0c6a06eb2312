package com.cyvaza.aichat.data.bo.zone

/**
 * 动态话题活动
 */
data class CircleTopicActBo(
    val ctarId: Long,
    val title: String,
    val desc: String,
    val image: String,
    val btnImage: String,
    val url: String
) {
}
