/*
 * Left-side image message provider; viewType defaults to 0, also for Java.
 */
package unnamed

class SelectableItemA @JvmOverloads constructor(viewType: Int = 0) :
    BaseImageMessageProvider(viewType) {
    override fun isLeft(): Boolean = true
}
