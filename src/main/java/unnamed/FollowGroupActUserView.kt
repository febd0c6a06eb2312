/*
 * Refresh and load-more report success and failure separately, and each success carries the cursor
 * for the next page. onSelectionChanged passes the selected ids, and getGarId is the one value the
 * view supplies instead of receiving.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoDataBo

/**
 * The activity's followers screen: the follower list page by page, the ids already invited, and
 * the friends it can be shared to.
 */
interface FollowGroupActUserView : BaseView {
    fun onRefreshSuccess(cursor: String?, list: List<MarsInfoDataBo>?)
    fun onLoadMoreSuccess(cursor: String?, list: List<MarsInfoDataBo>?)
    fun onError()
    fun onRefreshError()
    fun showForwardUsers(list: List<ForwardUserBo>)
    fun onSelectionChanged(selectedList: MutableList<Long>?)
    fun getGarId(): Long
}
