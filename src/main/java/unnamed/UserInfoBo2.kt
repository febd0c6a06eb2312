/*
 * One query for the view model: the group id, which may be null.
 */
package unnamed

/**
 * The edit-my-name-in-group screen as its view model sees it: the group the name is for.
 */
interface UserInfoBo2 : BaseView {
    fun getGroupId(): Long?
}
