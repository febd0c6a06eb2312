package com.cyvaza.aichat.data.bo.goods

import unnamed.PriceFormat

/**
 * sdpid	int	是	商品id	否
key	string	是	标识	否
name	string	是	名字	否
mark	string	是	描述	否
value	int	是	商品数量(静年币)	是
price	int	是	价格，单位（分）	是
labelSet	string	是	唯一标识	否
 */
data class PriceBo(
  val sdpid: Long,
  val key: String,
  val name: String,
  val icon: String,
  /**
   * 单位分
   */
  val price: Long,
  val value: Long,
  val mark: String,
  val isWeChat: Int,
  val isAliPay: Int,
  val labelSet: String
) {
  /**
   * price is in cents, so 1990 is 19.90 yuan. Formatting goes through PriceFormat with a "¥ "
   * prefix.
   */
  val priceFormatText: String?
    get() = "¥ " + PriceFormat.formatCentsTrimmed(price)

  /**
   * 价格，单位：元
   */
  val priceText: String?
    get() = (price.toDouble() / 100.0).toString()

  /**
   * value is the item count, shown as a bare number.
   */
  val valueText: String?
    get() = "$value"
}
