package com.cyvaza.aichat.data.bo.gift

/**
 * 缓存的礼物列表
 */
data class GiftListCacheBo(
        val giftList: List<GiftItemBo>,
)
