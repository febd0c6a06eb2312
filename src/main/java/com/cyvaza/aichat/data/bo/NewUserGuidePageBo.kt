package com.cyvaza.aichat.data.bo

import androidx.annotation.DrawableRes

/**
 * 新用户引导页
 */
data class NewUserGuidePageBo(
    @DrawableRes val imageIcon: Int,
    val title: String,
    val text1: String,
    val text2: String
)
