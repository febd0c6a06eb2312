/*
 * Fixes isLeft to false; viewType passes straight to ShareMessageProvider, defaulting to 0.
 */
package unnamed

/**
 * Own circle-share message (msgType 30): the right side of ShareMessageProvider; AlwaysTrueFlagItem
 * is the other side.
 */
internal class RedPacketMessageBinder(viewType: Int = 0) : ShareMessageProvider(viewType) {
    override fun isLeft(): Boolean = false
}
