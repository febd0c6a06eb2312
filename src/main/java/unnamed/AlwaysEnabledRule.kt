package unnamed

class AlwaysEnabledRule : BaseGroupShareProvider() {

    /**
     * Returns true regardless of any state.
     */
    override fun isEnabled(): Boolean {
        return true
    }

}
