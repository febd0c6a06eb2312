/*
 * An image-message provider item whose item type defaults to 0 and whose isLeft is always false.
 */
package unnamed

class EmptyStateItem(itemType: Int = 0) : BaseImageMessageProvider(itemType) {
    override fun isLeft() = false
}
