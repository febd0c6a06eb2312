/*
 * Left-side state item; viewType defaults to 0, also for Java callers.
 */
package unnamed

class SelectableItemB @JvmOverloads constructor(viewType: Int = 0) :
    BaseStateItem(viewType) {
    override fun isLeft(): Boolean = true
}
