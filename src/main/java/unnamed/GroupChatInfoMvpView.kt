/*
 * Its only member returns a nullable id, so callers must handle null.
 */
package unnamed

/**
 * The group info screen as its view model sees it: the id of the group it shows.
 */
interface GroupChatInfoMvpView : BaseView {
    fun getGroupId(): Long?
}
