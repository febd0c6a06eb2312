/*
 * Holds three independent per-message boolean flags, each defaulting to false.
 */
package com.cyvaza.aichat.data.bo.im

data class IMOptData(
    var isRead: Boolean = false,
    var isCorrectAnswer: Boolean = false,
    var isShowVoiceText: Boolean = false
) {}
