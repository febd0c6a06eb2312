/*
 * Right-side variant of BaseLinkMessageProvider that passes hitPosition through unchanged.
 */
package unnamed

@Suppress("SpellCheckingInspection")
class SystemMessageProvider @JvmOverloads constructor(hitPosition: Int = 0) : BaseLinkMessageProvider(hitPosition) {

    override fun isLeft() = false
}
