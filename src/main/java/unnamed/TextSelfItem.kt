/*
 * Group text provider with isLeft false, chosen for the current user's msgType 1 messages.
 */
package unnamed

class TextSelfItem(layoutRes: Int = 0) : GroupTextItemProvider(layoutRes) {
    override fun isLeft(): Boolean {
        return false
    }
}
