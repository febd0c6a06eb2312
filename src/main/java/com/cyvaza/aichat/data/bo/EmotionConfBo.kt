package com.cyvaza.aichat.data.bo

/**
 * 表情配置：图片最大宽高(px)和大小(字节)
 */
data class EmotionConfBo(
    val imgWidthMax: Int,
    val imgHeightMax: Int,
    val imgSizeMax: Int
)
