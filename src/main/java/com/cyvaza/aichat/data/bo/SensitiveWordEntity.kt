package com.cyvaza.aichat.data.bo

/**
 * 敏感词列表
 */
data class SensitiveWordEntity(
    val list: List<String>?
)
