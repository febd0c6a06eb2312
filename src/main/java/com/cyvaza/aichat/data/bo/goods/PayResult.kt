package com.cyvaza.aichat.data.bo.goods

/**
 * 支付宝 payV2 返回的结果
 */
class PayResult(rawResult: Map<String, String>?) {
    /** 9000 成功，6001 取消 */
    val resultStatus: String? = rawResult?.get("resultStatus")
}
