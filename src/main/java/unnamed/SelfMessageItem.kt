package unnamed

/**
 * Long press is disabled for this item type.
 */
class SelfMessageItem : LinkChatItemBinder() {
    override val isSupportLongPress: Boolean
        get() = false
}
