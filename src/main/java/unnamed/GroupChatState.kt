/*
 * Callback contract exposing a group id and whether the callback is active.
 */
package unnamed

interface GroupChatState: BaseCallback{
    val groupId: Long?
    val isActive: Boolean
}
