package com.cyvaza.aichat.data.bo.goods

/**
 * 订单结果
 */
data class PayBo(
  /**
   * 订单号
   */
  val busOrderCode: String,
  /**
   * 支付类型
   */
  val busPayType: Int,
  /**
   * 微信支付data
   */
  val WxData: PayWxDataBo?,
  /**
   * 支付宝支付data
   */
  val AlipayData: PayAlipayDataBo?,
)
