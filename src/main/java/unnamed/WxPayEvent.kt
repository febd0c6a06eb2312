package unnamed

data class WxPayEvent(
    val type: Int,
)
