/*
 * Builds a lazy ValueHolder from a ZeroArgFunction, mapping each LazyThreadSafetyMode to its own
 * implementation; createSynchronizedLazy is the shortcut for SYNCHRONIZED.
 */
package unnamed

public fun <T> createLazy(
    mode: LazyThreadSafetyMode,
    initializer: ZeroArgFunction<T>,
): ValueHolder<T> {
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyThreadSafetyMode.PUBLICATION -> SafeLazy(initializer)
        LazyThreadSafetyMode.NONE -> UninitializedLazyImpl(initializer)
    }
}

public fun <T> createSynchronizedLazy(
    initializer: ZeroArgFunction<T>,
): ValueHolder<T> {
    return SynchronizedLazyImpl(initializer)
}
