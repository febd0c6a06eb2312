/*
 * Groups a nullable next value, topic info and a list of circle entries.
 */
package com.cyvaza.aichat.data.bo.zone

data class CircleTopicNameDataBo(
    val next: String?,
    val topicInfo: CircleTopicNameInfoBo?,
    val list: List<CircleDataBo>?
)
