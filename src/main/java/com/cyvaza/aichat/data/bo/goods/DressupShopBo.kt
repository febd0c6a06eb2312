/*
 * Holds one dress-up shop item and builds its display text from price and the optional props. The
 * name, description and icon getters return null when props is null. isCanBuy is true only while
 * the mutable isBuy is 0.
 */
package com.cyvaza.aichat.data.bo.goods

import unnamed.ImageThumbnail

/**
 * 装扮商店数据
 */
data class DressupShopBo(val pspId: Long, val ppsId: Long, val price: Long, var isBuy: Int, val props: PropsBo?) {

    /**
     * 是否可以购买
     */
    fun isCanBuy()  = isBuy == 0

    /**
     * 商品介绍
     */
    fun getDescText() = props?.useDesc

    /**
     * 图标缩略图
     */
    fun getIconThumbUrl() = ImageThumbnail.buildThumbnailUrl(props?.icon)

    /**
     * Full-size icon, unlike getIconThumbUrl, which passes it to the thumbnail builder.
     */
    fun getIconUrl() = props?.icon

    /**
     * 名称
     */
    fun getNameText() = props?.name

    /**
     * 价格
     */
    fun getPriceText() = price.toString()

    /**
     * 购买提示
     */
    fun getBuyDialogTitle() = "是否花费${price}火星币购买“${getNameText()}”套装"
}
