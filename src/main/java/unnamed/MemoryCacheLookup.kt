/*
 * Returns a cached value for a key, checking the strong cache first and then the weak one. Any hit
 * has its bitmap registered with the reference counter.
 */
package unnamed

import coil.memory.MemoryCache

internal class MemoryCacheLookup(
    private val referenceCounter: ReferenceCounter,
    private val strongMemoryCache: StrongMemoryCache,
    private val weakMemoryCache: BitmapMemoryCache
) {

    fun get(cacheKey: MemoryCache.Key?): MemoryCacheStore.Value? {
        if (cacheKey == null) {
            return null
        }
        var cached = strongMemoryCache.a(cacheKey)
        if (cached == null) {
            cached = weakMemoryCache.get(cacheKey)
        }
        // Only hits are tracked. A null key, or a miss in both caches, returns null with no
        // tracking.
        cached?.let { referenceCounter.track(it.bitmap) }
        return cached
    }
}
