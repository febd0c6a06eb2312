/*
 * Tip text with a timestamp, defaulting to empty text and zero.
 */
package com.cyvaza.aichat.data.bo

data class SessionSpaceTip(
    val text: String = "",
    val time: Long = 0L
)
