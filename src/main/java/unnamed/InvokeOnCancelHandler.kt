/*
 * Adapts a cancellation callback to BaseBridge by passing each cause, possibly null, straight to
 * the lambda.
 */
package unnamed

internal class InvokeOnCancelHandler(private val handler: ((cause: Throwable?) -> Unit)) : BaseBridge() {
    override fun handleError(cause: Throwable?) {
        handler(cause)
    }

    override fun toString() =
        "InvokeOnCancel[${DebugStrings.simpleClassName(handler)}@${DebugStrings.hexIdentityHash(this)}]"
}
