/*
 * Page contract telling whether the home page is one's own, and its user id.
 */
package unnamed

/**
 * 主页列表的页面接口：TabHomePageModel 据此区分自己的主页与他人的主页
 */
interface TabHomePageMvpView : BaseView {
    fun isSelf(): Boolean

    fun getHomeUid(): Long?
}
