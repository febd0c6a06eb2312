/*
 * Extends BaseView with join callbacks; a failure carries a code and an optional message.
 */
package unnamed

interface RoomJoinCallback : BaseView {
    fun onJoinSucceeded()
    fun onJoinFailed(code: Int, message: String?)
}
