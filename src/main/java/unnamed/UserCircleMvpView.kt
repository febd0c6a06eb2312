/*
 * Two queries the view model puts to the screen; getUid may return null.
 */
package unnamed

/**
 * 用户动态列表的页面接口：UserCircleViewModel 据此区分自己的动态与他人的动态
 */
interface UserCircleMvpView : BaseView {
    fun isSelf(): Boolean

    fun getUid(): Long?
}
