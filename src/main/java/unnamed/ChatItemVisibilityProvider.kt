/*
 * A share chat item variant whose isLeft always reports true.
 */
package unnamed

internal class ChatItemVisibilityProvider : ChatShareItemBase() {
    override fun isLeft(): Boolean {
        return true
    }
}
