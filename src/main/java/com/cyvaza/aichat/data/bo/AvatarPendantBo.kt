package com.cyvaza.aichat.data.bo

/**
 * 头像挂件配置
 */
data class AvatarPendantBo(
    val acfgId: Long,
    val avatarName: String,
    val avatarUrl: String
)
