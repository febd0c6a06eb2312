/*
 * Wraps a topic name for display.
 */
package com.cyvaza.aichat.data.bo.zone

/**
 * 话题名
 */
data class TopicNameDataBo(
    val topicName: String
) {
    /**
     * Prefixes a hash, so "cats" becomes "#cats".
     */
    val topicNameText get() = "#${topicName}"
}
