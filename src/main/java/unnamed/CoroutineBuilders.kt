/*
 * Starts and switches coroutines on an AppCoroutineScope. The builders merge the scope's context
 * with the given one and pick a lazy or an active coroutine from the start mode. withContextSwitch
 * picks the cheapest way to run a block under a combined context.
 */
package unnamed

public fun <T> AppCoroutineScope.startCoroutineAsync(context: CoroutineContext, start: CoroutineStart, block: suspend AppCoroutineScope.() -> T): Deferred<T> {
    val newContext = newCoroutineContext(this, context)
    // A lazy start keeps the block inside the coroutine until it is started; an eager one begins
    // active and receives the block from start below.
    val coroutine = if (start.isLazy)
        LazyDeferredCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, active = true)
    // The coroutine is both the receiver and the completion, so the block's result completes the
    // returned Deferred or Job.
    coroutine.start(start, coroutine, block)
    return coroutine
}

public fun AppCoroutineScope.startCoroutine(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend AppCoroutineScope.() -> Unit): Job {
    val newContext = newCoroutineContext(this, context)
    val coroutine = if (start.isLazy)
        LazyStandaloneCoroutine(newContext, block) else
        StandaloneCoroutine(newContext, active = true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

public suspend fun <T> withContextSwitch(
    context: CoroutineContext,
    block: suspend AppCoroutineScope.() -> T
): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        // compute new context
        val oldContext = uCont.context
        // The given elements override the caller's elements of the same key, so an empty context
        // leaves newContext identical to oldContext.
        val newContext = oldContext + context
        // always check for cancellation of new context
        newContext.ensureActive()
        // FAST PATH #1 -- new context is the same as the old one
        if (newContext === oldContext) {
            val coroutine = ScopeCoroutine<T>(newContext, uCont)
            coroutine.startUndispatchedOrReturn(coroutine, block)
        } else {
            // FAST PATH #2 -- same dispatcher
            if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
                val coroutine = UndispatchedCoroutine<T>(newContext, uCont)
                // The undispatched start runs inside withCoroutineContext, so newContext's
                // elements take effect while block runs on the current thread.
                withCoroutineContext(newContext, null) {
                    coroutine.startUndispatchedOrReturn(coroutine, block)
                }
            } else {
                // SLOW PATH -- use new dispatcher
                val coroutine = DispatchedCoroutine<T>(newContext, uCont)
                // The parent job link is set before the block is queued on the other dispatcher.
                coroutine.initParentJob()
                block.startCoroutineCancellable(coroutine, coroutine)
                // This value goes back through suspendCoroutineUninterceptedOrReturn, so it is
                // either the result or a suspension marker until the dispatched block resumes
                // uCont.
                coroutine.getResult()
            }
        }
    }
