/*
 * Reports isLeft as false, marking these message items as right-side.
 */
package unnamed

/**
 * 右部消息item
 */
class RightIMMessageAdapter : LeftBegLikeItemProvider() {

    override fun isLeft(): Boolean {
        return false
    }
}
