/*
 * Singleton IncompleteState whose string form is the word Active.
 */
package unnamed

object ActiveState : IncompleteState {
    override fun toString(): String {
        return "Active"
    }
}
