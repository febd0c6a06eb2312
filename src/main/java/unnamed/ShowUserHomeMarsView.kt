/*
 * Supplies the page's user, Mars and interact ids, and whether the page is one's own.
 */
package unnamed

/**
 * 查看他人火星人页：互动所需的用户、火星人和互动 id
 */
interface ShowUserHomeMarsView : BaseView {
    fun getHomeUserId(): Long?
    fun getMarsUserId(): Long?
    fun getInteractId(): Long?
    fun isSelfMars(): Boolean
}
