package com.cyvaza.aichat.data.bo

/**
 * 聊天模式设置结果
 */

data class SetModeResultBo(
    val success: Boolean
)
