/*
 * Pay event with an integer type, also usable under the PayResultEvent alias.
 */
package unnamed

data class WxPayEvent(
    val type: Int,
)

typealias PayResultEvent = WxPayEvent
