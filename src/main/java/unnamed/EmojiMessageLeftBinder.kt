/*
 * Fixes isLeft to true for the GiftMessageHolderAdapter it extends and changes nothing else.
 */
package unnamed

/**
 * Gift message of the other side (msgType 33): the left bubble of GiftMessageHolderAdapter.
 */
class EmojiMessageLeftBinder(viewType: Int = 0) : GiftMessageHolderAdapter(viewType) {
    override fun isLeft(): Boolean = true
}
