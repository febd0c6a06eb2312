/*
 * Fixes isLeft to false for the GiftMessageHolderAdapter it extends and changes nothing else.
 */
package unnamed

/**
 * Own gift message (msgType 33): the right bubble of GiftMessageHolderAdapter.
 */
class EmojiMessageRightBinder(viewType: Int = 0) : GiftMessageHolderAdapter(viewType) {
    override fun isLeft(): Boolean = false
}
