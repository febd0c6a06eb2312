/*
 * Only overrides isLeft to false; viewType defaults to 0 when none is given.
 */
package unnamed

/**
 * Own effect-face message (msgType 24): the right side of ImMessageItemAdapter; DefaultCacheItem is
 * the other side.
 */
class DefaultIndicatorOptions(viewType: Int = 0) : ImMessageItemAdapter(viewType) {
    override fun isLeft(): Boolean = false
}
