/*
 * Wraps a nullable list of per-item gift-give results.
 */
package com.cyvaza.aichat.data.bo.gift

data class GiftGiveResultBo(
    val giveResList: List<GiftGiveResultItemBo>?
)
