package com.cyvaza.aichat.data.bo

/**
 * 投喂页火星人文案
 */
data class MarsTextTrain(
    var textTrain: String?
)
