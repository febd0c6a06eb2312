package unnamed

/**
 * My own link messages: always the right side.
 */
class SelfMessageItem : LinkChatItemBinder() {
    override fun isLeft(): Boolean {
        return false
    }
}
