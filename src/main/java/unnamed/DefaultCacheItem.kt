/*
 * Message item adapter whose isLeft always returns true, passing cacheSize through.
 */
package unnamed

class DefaultCacheItem(cacheSize: Int = 0) : ImMessageItemAdapter(cacheSize) {
    override fun isLeft() = true
}
