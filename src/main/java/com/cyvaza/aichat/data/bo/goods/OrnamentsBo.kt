/*
 * Holds one backpack ornament and formats it for display. The count label shows only above one:
 * num 3 gives "x3", while 1 or 0 gives "".
 */
package com.cyvaza.aichat.data.bo.goods

import unnamed.ImageThumbnail

/**
 * 装饰品背包数据
 */
data class OrnamentsBo(val bpkId: Long, val ppsId: Long, val num: Int, val isRead: Int, val props: PropsBo?) {

    /**
     * 是否显示数量
     */
    fun isShowNum() = num > 1

    /**
     * 数量
     */
    fun getXNumText() = if (isShowNum()) "x${num}" else ""

    /**
     * 商品介绍
     */
    fun getDescText() = props?.useDesc

    /**
     * 图标缩略图
     */
    fun getIconThumbUrl() = ImageThumbnail.buildThumbnailUrl(props?.icon, 80, 80)

    /**
     * Unscaled icon; the thumbnail getter asks for 80 by 80.
     */
    fun getIconUrl() = props?.icon

    /**
     * 名称
     */
    fun getNameText() = props?.name
}
