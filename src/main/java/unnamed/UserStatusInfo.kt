/*
 * View accessors for getPageUserId, isMuted, getUserMruId and a non-null status.
 */
package unnamed

interface UserStatusInfo : BaseView {
    fun getPageUserId(): Long?
    val isMuted: Boolean
    fun getUserMruId(): Long?
    fun getStatus(): Int
}
