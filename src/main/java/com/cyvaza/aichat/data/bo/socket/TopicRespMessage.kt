/*
 * Holds the list of topic names carried in a response payload.
 */
package com.cyvaza.aichat.data.bo.socket

data class TopicRespMessage(
    val topics: List<String>
)
