package unnamed

/**
 * Overrides isReadOnly on BaseShareProvider to report true unconditionally.
 */
class ReadOnlyFlag : BaseShareProvider() {
    override fun isReadOnly(): Boolean {
        return true
    }
}
