/*
 * A BaseCheckable with default index zero whose isLeft always returns false.
 */
package unnamed

class DefaultIndexFlag(index: Int = 0) : BaseCheckable(index) {
    override fun isLeft(): Boolean {
        return false
    }
}
