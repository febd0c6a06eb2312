/*
 * Builds a main coroutine dispatcher from a factory and turns a failure during creation into a
 * returned MissingMainDispatcher instead of a thrown exception. createDispatcher passes the
 * factory's hint along as the message. Because FAST_SERVICE_LOADER_ENABLED is true,
 * createDispatcherError takes the first branch. Its else branch rethrows the cause, or throws
 * IllegalStateException when there is no cause.
 */
package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

public val FAST_SERVICE_LOADER_ENABLED: Boolean = true

public fun createDispatcherError(cause: Throwable? = null, errorMessage: String? = null): MissingMainDispatcher {
    return if (FAST_SERVICE_LOADER_ENABLED) {
        MissingMainDispatcher(cause, errorMessage)
    } else {
        cause?.let { throw it }
        throwMissingMainDispatcher()
    }
}

public fun throwMissingMainDispatcher(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. " +
                "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}

public fun createDispatcher(factory: MainDispatcherFactory, list: List<MainDispatcherFactory>): MainCoroutineDispatcher {
    return try {
        factory.createDispatcher(list)
    } catch (e: Throwable) {
        return createDispatcherError(e, factory.hintOnError())
    }
}
