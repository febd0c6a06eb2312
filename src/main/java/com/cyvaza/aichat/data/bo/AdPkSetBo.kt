package com.cyvaza.aichat.data.bo

/**
 * PK广告运营位
 */
data class AdPkSetBo(
    val icon: String?,
    val title: String?,
    val desc: String?,
    /** 点击跳转地址 */
    val toUrl: String?
)
