package unnamed

/**
 * Immutable configuration for the image loader.
 *
 * @param addLastModifiedToFileCacheKey Whether the file's last modified time is added to the cache keys.
 *
 * @param launchInterceptorChainOnMainThread Whether the interceptor chain is launched on the main thread.
 */
class ImageLoaderOptions(
    val addLastModifiedToFileCacheKey: Boolean = true,
    val launchInterceptorChainOnMainThread: Boolean = true
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageLoaderOptions) return false

        if (addLastModifiedToFileCacheKey != other.addLastModifiedToFileCacheKey) return false
        return launchInterceptorChainOnMainThread == other.launchInterceptorChainOnMainThread
    }

    /**
     * Packs the two flags as 31*a+b, giving 0, 1, 31 or 32, so each combination hashes
     * differently. Keep this in step with equals when adding fields.
     */
    override fun hashCode(): Int {
        var result = if (addLastModifiedToFileCacheKey) 1 else 0
        result = 31 * result + (if (launchInterceptorChainOnMainThread) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ImageLoaderOptions(" +
                "addLastModifiedToFileCacheKey=$addLastModifiedToFileCacheKey, " +
                "launchInterceptorChainOnMainThread=$launchInterceptorChainOnMainThread)"
    }

}
