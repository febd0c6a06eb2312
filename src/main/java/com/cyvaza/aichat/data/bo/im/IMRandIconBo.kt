package com.cyvaza.aichat.data.bo.im

/**
 * All fields are non-null. fpsNum is copied unchanged into randOptFpsNum.
 */
data class IMRandIconBo(
    val resultKey: String,
    val resultName: String,
    val resultIcon: String,
    val fpsNum: Int
) {}
