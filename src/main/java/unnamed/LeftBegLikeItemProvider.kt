/*
 * Chat text item provider fixed to the left side, with isLeft always returning true.
 */
package unnamed

open class LeftBegLikeItemProvider : ChatTextItemProvider() {

    override fun isLeft(): Boolean {
        return true
    }

}
