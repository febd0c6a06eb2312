/*
 * Data holder for three Long asset counts: gem, voucher and voucherAll.
 */
package com.cyvaza.aichat.data.bo.goods

data class SelfAssetsBo(
  val gem: Long,
  val voucher: Long,
  val voucherAll: Long,
)
