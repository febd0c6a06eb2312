/*
 * Holds a show type with optional lists of topics and activities.
 */
package com.cyvaza.aichat.data.bo.zone

data class EnenZoneTopBo(
    val showType: Int,
    val topicList: List<CircleTopicTopBo>?,
    val topActList: List<CircleTopicActBo>?
)
