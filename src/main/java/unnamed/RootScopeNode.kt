package unnamed

open class RootScopeNode(parent: Job?) : JobSupport(true), ScopeMarker {

    val isRoot: Boolean

    init {
        attachParent(parent)
        // Computed once, right after attaching, so it reflects the parent chain at construction
        // only.
        isRoot = checkRoot()
    }

    /**
     * Only a root node handles scope exceptions itself.
     */
    override fun handlesScopeException(): Boolean = isRoot

    // walks up the parent chain until a job that handles exceptions itself is found
    fun checkRoot(): Boolean {
        // No parent, or a parent handle that is not a ChildHandleNode, means not root.
        var parentJob = (parentHandle as? ChildHandleNode)?.job as JobSupport? ?: return false
        while (!parentJob.handlesScopeException()) {
            parentJob = (parentJob.parentHandle as? ChildHandleNode)?.job as JobSupport? ?: return false
        }
        return true
    }

    override fun isScopedCancellation(): Boolean = true
}
