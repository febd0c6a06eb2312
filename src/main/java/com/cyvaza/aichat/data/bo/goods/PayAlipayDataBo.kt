package com.cyvaza.aichat.data.bo.goods

/**
 * 订单结果之支付宝
 */

data class PayAlipayDataBo(
  /**
   * appid
   */
  val appid: String,
  /**
   * 签名字符串
   */
  val text: String,
)
