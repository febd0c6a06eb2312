/*
 * Its only member returns a nullable id, which callers must check.
 */
package unnamed

/**
 * 基地成员动态页：列表请求所用的基地 id
 */
interface GroupMemberCircleMvpView : BaseView {
    fun getGroupId(): Long?
}
