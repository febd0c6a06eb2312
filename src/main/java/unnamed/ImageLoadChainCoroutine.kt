package unnamed

import coil.request.ImageRequest

/** Builds the coroutine block that runs the chain for [initialRequest]. */
fun ImageExecutor.ImageLoadChainCoroutine(
    initialRequest: ImageRequest
): suspend ExecutionScope.() -> ImageListener = {
    executeChain(initialRequest)
}
