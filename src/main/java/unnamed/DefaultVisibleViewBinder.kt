/*
 * Group text item provider whose isLeft always answers true.
 */
package unnamed

class DefaultVisibleViewBinder(layoutId: Int = 0) : GroupTextItemProvider(layoutId) {

    override fun isLeft() = true

}
