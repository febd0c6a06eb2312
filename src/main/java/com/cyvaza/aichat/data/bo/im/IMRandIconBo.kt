package com.cyvaza.aichat.data.bo.im

/**
 * All fields are non-null. fpsNum is copied unchanged into the message body's fpsNum.
 */
data class IMRandIconBo(
    val resultKey: String,
    val resultName: String,
    val resultIcon: String,
    val fpsNum: Int
) {}
