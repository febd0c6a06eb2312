/*
 * BaseAlternateItem subclass whose isLeft() always returns false, unlike AllowNestedItem.
 */
package unnamed

class DenyNestedItem(id: Int = 0) : BaseAlternateItem(id) {

    override fun isLeft(): Boolean {
        return false
    }
}
