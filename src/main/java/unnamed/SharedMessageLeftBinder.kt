/*
 * Binds a message row drawn on the left; all layout and binding come from BaseAlternateItem.
 */
package unnamed

/**
 * Random-icon message of the other side (msgType 34): the left side of BaseAlternateItem;
 * DenyNestedItem is the own side.
 */
class SharedMessageLeftBinder(viewType: Int = 0) : BaseAlternateItem(viewType) {
    override fun isLeft(): Boolean = true
}
