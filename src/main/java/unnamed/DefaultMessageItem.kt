/*
 * Message item provider whose isLeft always returns true, passing viewType (default 0) to its
 * base.
 */
package unnamed

class DefaultMessageItem(
    viewType: Int = 0
) : GroupShareItemProvider(viewType) {

    override fun isLeft(): Boolean {
        return true
    }
}
