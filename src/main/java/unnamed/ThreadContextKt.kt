/*
 * Switches a coroutine context's ThreadContextElements onto the current thread and back.
 * updateThreadContext folds the context through countAll. It then returns a marker when no element
 * is present, the single element's own saved state when there is one, or an ObjectStack filled by
 * updateState when there are several. restore takes that returned value. It does nothing for the
 * marker, replays a stack through restoreState after resetting it, or otherwise restores through
 * the one element found by findOne.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ThreadContextElement

// Marker returned when the context holds no ThreadContextElement
private val zeroSymbol = DecisionToken("ZERO")

@JvmField
internal val countAll: Function2<Any?, CoroutineContext.Element, Any?> = { count, element ->
    if (element is ThreadContextElement<*>) {
        // An element carried over from the previous step counts as one. So one element yields
        // itself, a second yields 2 and a third yields 3.
        val threadState = count as? Int ?: 1
        if (threadState == 0) element else threadState + 1
    } else count
}

@JvmField
internal val findOne: Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> = { found, element ->
    found ?: element as? ThreadContextElement<*>
}

@JvmField
internal val updateState: Function2<ObjectStack, CoroutineContext.Element, ObjectStack> = { state, element ->
    if (element is ThreadContextElement<*>) {
        state.push(element.updateThreadContext(state.scope))
    }
    state
}

@JvmField
internal val restoreState: Function2<ObjectStack, CoroutineContext.Element, ObjectStack> = { state, element ->
    if (element is ThreadContextElement<*>) {
        (element as ThreadContextElement<Any?>).restoreThreadContext(state.scope, state.pop())
    }
    state
}

internal fun CoroutineContext.restore(oldState: Any) {
    if (oldState === zeroSymbol) return
    if (oldState is ObjectStack) {
        oldState.reset()
        fold(oldState, restoreState)
    } else {
        (fold(null, findOne) as ThreadContextElement<Any?>).restoreThreadContext(this, oldState)
    }
}

internal fun CoroutineContext.threadContextCount(): Any {
    return fold(0, countAll)!!
}

internal fun CoroutineContext.updateThreadContext(threadState: Any?): Any? {
    return when (val state: Any = threadState ?: threadContextCount()) {
        0 -> zeroSymbol
        is Int -> fold(ObjectStack(this, state), updateState)
        else -> (state as ThreadContextElement<*>).updateThreadContext(this)
    }
}
