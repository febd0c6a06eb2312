/*
 * A BaseCheckable built with the given view type, 0 by default, that answers true to isLeft.
 */
package unnamed

/**
 * Voice message of the other side (msgType 4): the left bubble of BaseCheckable; DefaultIndexFlag is
 * the own side.
 */
class VideoMessageLeftBinder(viewType: Int = 0) : BaseCheckable(viewType) {
    override fun isLeft(): Boolean = true
}
