/*
 * One gift-give result: a result code of 1 counts as success, and any other value counts as
 * failure.
 */
package com.cyvaza.aichat.data.bo.gift

data class GiftGiveResultItemBo(
    val uIdGift: Long,
    val result: Int,
) {
    fun isSuccess(): Boolean {
        return result == 1
    }
}
