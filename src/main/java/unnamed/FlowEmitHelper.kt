package unnamed

import kotlin.coroutines.Continuation

/** Reference to [ValueCollector.emit] invoked as a plain three-argument function. */
@Suppress("UNCHECKED_CAST")
val emitAction: Function3<ValueCollector<Any>, Any, Continuation<Unit>, Any?> =
    ValueCollector<Any>::emit as Function3<ValueCollector<Any>, Any, Continuation<Unit>, Any?>
