/*
 * A BaseView contract the Mars home page reads before each request: both user ids, whether the
 * page is one's own, the like action and the interaction id.
 */
package unnamed

/**
 * View of MarsHomePageViewModel: whose Mars page is shown, and the like and interaction the next
 * request sends.
 */
interface MarsHomePageView : BaseView {
    fun getUid(): Long?
    fun getMruId(): Long?
    fun isSelf(): Boolean
    /**
     * The like action to request: 1 to like, 0 to cancel.
     */
    fun getLikeType(): Int
    fun getInteractId(): Long?
}
