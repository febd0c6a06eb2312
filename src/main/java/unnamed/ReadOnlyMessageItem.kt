/*
 * Swipe delegate variant whose isReadOnly always returns true.
 */
package unnamed

class ReadOnlyMessageItem : BaseDelegateSwipe() {
    override fun isReadOnly() = true
}
