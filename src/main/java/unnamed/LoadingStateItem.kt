/*
 * A state list item whose item type defaults to 0 and whose isLeft is always false.
 */
package unnamed

class LoadingStateItem(itemType: Int = 0) : BaseStateItem(itemType) {
    override fun isLeft() = false
}
