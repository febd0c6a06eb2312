/*
 * Five named DecisionToken constants, each labelled after its field and exposed as a static JVM
 * field, covering offer, poll, enqueue and close-handler outcomes.
 */
package unnamed

object OfferResults {
    @JvmField val OFFER_SUCCESS: Any = DecisionToken("OFFER_SUCCESS")
    @JvmField val OFFER_FAILED: Any = DecisionToken("OFFER_FAILED")
    @JvmField val POLL_FAILED: Any = DecisionToken("POLL_FAILED")
    @JvmField val ENQUEUE_FAILED: Any = DecisionToken("ENQUEUE_FAILED")
    @JvmField val ON_CLOSE_HANDLER_INVOKED: Any = DecisionToken("ON_CLOSE_HANDLER_INVOKED")
}
