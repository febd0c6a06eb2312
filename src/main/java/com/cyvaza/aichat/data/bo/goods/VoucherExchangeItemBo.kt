/*
 * Holds one voucher exchange entry with an id, name, voucher, gem count and mark.
 */
package com.cyvaza.aichat.data.bo.goods

data class VoucherExchangeItemBo (
    val verId: Long,
    val name: String,
    val voucher: String,
    val gem: Int,
    val mark: String
)
