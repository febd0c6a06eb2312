package com.cyvaza.aichat.data.bo.mars

import unnamed.ImageThumbnail
import unnamed.toFullImageUrl

/**
 * 星球食物的信息
 */
data class FoodInfoBo(
    val fdcId: Long,
    val type: Int,
    val key: String,
    val name: String,
    val icon: String,
    val expNum: Int,
    val angle: Int
) {
    /**
     * 图片完整的URL
     */
    val iconUrl:String
    get() = ImageThumbnail.buildThumbnailUrl(icon.toFullImageUrl())
}
