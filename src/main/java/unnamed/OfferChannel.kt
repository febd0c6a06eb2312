/*
 * Channel whose buffer always reports empty. When no receiver takes an element, it falls back to
 * sendBuffered.
 */
package unnamed

internal open class OfferChannel<E> : AbstractChannel<E>() {
    public final override val isBufferAlwaysEmpty: Boolean get() = true
    public final override val isBufferEmpty: Boolean get() = true
    protected override fun offerInternal(element: E): Any {
        var result: Any
        while (true) {
            result = super.offerInternal(element)
            if (result === OfferResults.OFFER_SUCCESS) return OfferResults.OFFER_SUCCESS
            // Any result other than success or failure leaves the loop and must be Closed; any
            // other value raises an error.
            if (result !== OfferResults.OFFER_FAILED) break
            // no receiver took the element, so it goes into the buffer
            val buffered = sendBuffered(element) ?: return OfferResults.OFFER_SUCCESS
            // A null from sendBuffered means the element was stored. A non-Closed, non-null result
            // retries the offer.
            if (buffered is Closed<*>) return buffered
        }
        if (result !is Closed<*>) {
            error("Invalid offerInternal result $result")
        }
        return result
    }
}
