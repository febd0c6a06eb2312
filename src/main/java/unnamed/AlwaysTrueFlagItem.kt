/*
 * ShareMessageProvider subclass whose isLeft override unconditionally returns true.
 */
package unnamed

class AlwaysTrueFlagItem(scrollToPosition: Int = 0) : ShareMessageProvider(scrollToPosition) {

    override fun isLeft(): Boolean {

        return true
    }
}
