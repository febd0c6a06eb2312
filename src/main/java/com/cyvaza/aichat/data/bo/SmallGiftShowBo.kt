/*
 * A small gift display entry identified by gift id, sender and receiver; the mutable count is left
 * out of equality.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.gift.GiftItemBo

data class SmallGiftShowBo(
    val giftItem: GiftItemBo,
    val fromUid: Long,
    val toUid: Long,
    var count: Int = 1
) {

    override fun equals(other: Any?): Boolean {
        if (other is SmallGiftShowBo) {
            return giftItem.gfId == other.giftItem.gfId && fromUid == other.fromUid && toUid == other.toUid
        }
        // Any other type falls back to reference equality, which gives false.
        return super.equals(other)

    }

    /**
     * Mixes the same three fields as equals, so equal entries hash alike.
     */
    override fun hashCode(): Int {
        var result = giftItem.gfId.hashCode()

        result = 31 * result + fromUid.hashCode()
        result = 31 * result + toUid.hashCode()

        return result
    }
}
