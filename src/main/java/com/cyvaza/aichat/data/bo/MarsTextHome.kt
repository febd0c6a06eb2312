package com.cyvaza.aichat.data.bo

/**
 * 首页火星人文案
 */
data class MarsTextHome(
    var textHome: String?
)
