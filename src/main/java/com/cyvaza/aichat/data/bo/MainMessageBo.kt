package com.cyvaza.aichat.data.bo

/**
 * 首页火星人对话消息
 */
data class MainMessageBo(
    /** 训练问题id */
    val tqrId: Long?,
    val text: String?
)
