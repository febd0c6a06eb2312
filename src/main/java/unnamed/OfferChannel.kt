package unnamed

internal open class OfferChannel<E> : AbstractChannel<E>() {
    public final override val isBufferAlwaysEmpty: Boolean get() = true
    public final override val isBufferEmpty: Boolean get() = true
    /**
     * Loops until a receiver takes the element or it is buffered. A closed channel is returned as
     * is, and any other result is an error.
     */
    protected override fun offerInternal(element: E): Any {
        var result: Any
        while (true) {
            result = super.offerInternal(element)
            if (result === OfferResults.offerSuccess) return OfferResults.offerSuccess
            if (result !== OfferResults.offerFailed) break
            // no receiver took the element, so it goes into the buffer
            val buffered = sendBuffered(element) ?: return OfferResults.offerSuccess
            if (buffered is Closed<*>) return buffered
        }
        if (result !is Closed<*>) {
            error("Invalid offerInternal result $result")
        }
        return result
    }
}
