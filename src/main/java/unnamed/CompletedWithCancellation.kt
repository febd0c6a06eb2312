/*
 * Holder pairing a completed result with an optional cancellation handler.
 */
package unnamed

class CompletedWithCancellation {
    @JvmField
    var result: Any? = null

    @JvmField
    var onCancelled: ((cause: Throwable) -> Unit)? = null

    override fun toString(): String = "CompletedWithCancellation[$result]"
}
