/*
 * Holds a topic's configuration as received, and only a status of exactly 1 counts as open.
 */
package com.cyvaza.aichat.data.bo.zone

data class CircleTopicConfigBo(
    val status: Int,
    val tprsId: Long,
    val topicName: String,
    val topicImgUrl: String?,
    val topicBgImgUrl: String?,
    val placeholder: String,
    val emptyDesc: String?
) {
    fun isOpen(): Boolean {
        return status == 1
    }
}
