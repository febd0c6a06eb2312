/*
 * Carries only the account info, as a SelfAssetsBo, for a voucher exchange result.
 */
package com.cyvaza.aichat.data.bo.goods

data class VoucherExchangeResultBo (
    val accountInfo: SelfAssetsBo
)
