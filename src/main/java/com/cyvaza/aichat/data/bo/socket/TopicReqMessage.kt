/*
 * Holds the list of topic names sent in a request payload.
 */
package com.cyvaza.aichat.data.bo.socket

data class TopicReqMessage(
    val topics: List<String>
)
