/*
 * Image message provider subclass whose isLeft() always returns true.
 */
package unnamed

class AllowNestedItem(id: Int = 0):BaseImageMessageProvider(id) {
    override fun isLeft(): Boolean {
        return true
    }
}
