/*
 * An immutable chain of keyed elements, where a single element is itself a one-entry chain that
 * answers get, minusKey and fold for its own key. plus folds the right-hand chain into the left
 * one, and an incoming element replaces any element with the same key. Whatever answers to
 * ContinuationInterceptorKey is moved back to the outermost right position after each merge step.
 */
package unnamed

/**
 * 上下文链：由元素组成，可按键查找、合并和移除
 * */
interface ContextChain {
    /**
     *  定义 ContextElement
     * */
    interface ContextElement : ContextChain {
        override operator fun <E : ContextElement> get(key: ContextKey<E>): E? {
            // Keys are compared with equals, and a match casts this element to the requested type
            // without a check.
            return if (this.key == key) this as E else null
        }

        val key: ContextKey<*>

        override fun minusKey(key: ContextKey<*>): ContextChain {
            return if (this.key == key) EmptyContext else this
        }

        override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R {
            return operation(initial, this)
        }
    }

    interface ContextKey<E : ContextElement>

    operator fun <E : ContextElement> get(key: ContextKey<E>): E?

    fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

    fun plus(context: ContextChain): ContextChain {
        if(context === EmptyContext){
            return this
        }
        return context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                // If the accumulated chain held only an element with the same key, the new element
                // alone replaces it.
                if (removed === EmptyContext) {
                    element
                } else {
                    // 拦截器始终放在链的最后
                    val interceptor = removed[ContinuationInterceptorKey]
                    if (interceptor == null) {
                        CombinedContext(removed, element)
                    } else {
                        val left = removed.minusKey(ContinuationInterceptorKey)
                        if (left === EmptyContext) {
                            CombinedContext(element, interceptor)
                        } else {
                            CombinedContext(CombinedContext(left, element), interceptor)
                        }
                    }
                }
            }
    }

    fun minusKey(key: ContextKey<*>): ContextChain

}
