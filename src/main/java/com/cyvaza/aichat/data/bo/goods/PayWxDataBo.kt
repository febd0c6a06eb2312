package com.cyvaza.aichat.data.bo.goods

import com.google.gson.annotations.SerializedName

/**
 * 订单结果之微信支付
 */

data class PayWxDataBo(
  /**
   * 预支付订单id
   */
  val prepayid: String,
  /**
   * appid
   */
  val appid: String,
  /**
   * partnerid
   */
  val partnerid: String,
  /**
   * 包类型
   */
  @SerializedName("package") // 注解必不可少
  val packageData: String,
  /**
   * 随机串
   */
  val noncestr: String,
  /**
   * 时间戳
   */
  val timestamp: String,
  /**
   * 签名字符串
   */
  val sign: String,
)
