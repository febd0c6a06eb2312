/*
 * A GroupShareItemProvider whose isLeft always returns false.
 */
package unnamed

class DefaultOptions(type: Int = 0) : GroupShareItemProvider(type) {

    override fun isLeft(): Boolean = false
}
