package unnamed

import com.cyvaza.aichat.data.bo.UserFriendBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * Receives friend-list page results or failure code and message, each tagged with the request's
 * reloadType.
 */
interface FriendListView : BaseView {

    fun onFriendsLoaded(reloadType: String, result: HttpResult<HttpListBo<UserFriendBo>>)

    fun onFriendsFailed(reloadType: String, errorCode: Int, errorMsg: String?)
}
