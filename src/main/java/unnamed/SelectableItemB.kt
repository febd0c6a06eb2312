package unnamed

/**
 * Message provider that always reports itself selectable.
 */
class SelectableItemB @JvmOverloads constructor(viewType: Int = 0) :
    BaseMessageProvider(viewType) {
    override fun isSelectable(): Boolean = true
}
