/*
 * One process-wide holder for a pending sub-tab request. -1 means nothing is pending, and
 * resetJumpSubTab goes back to that state.
 */
package unnamed

/**
 * Sub-tab of the group home page that MainActivity asked for ("jump_sub_tab"), kept until the page
 * applies it: 0 hot groups, 1 my groups.
 */
class SubTabJumper private constructor() {

    companion object {
        private val instance = SubTabJumper()

        @JvmStatic
        fun getInstance(): SubTabJumper = instance
    }

    var jumpSubTab = -1

    /**
     * Accepts only 0 and 1.
     */
    fun isPrimaryTab(tabType: Int): Boolean = tabType == 0 || tabType == 1

    fun resetJumpSubTab() {
        jumpSubTab = -1
    }
}
