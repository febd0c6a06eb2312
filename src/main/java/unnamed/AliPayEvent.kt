package unnamed

/** Alipay result on "ali_pay": 1 paid, 0 cancelled, -1 failed. */
data class AliPayEvent(
    val type: Int,
)
