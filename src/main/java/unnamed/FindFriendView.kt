/*
 * Callbacks for the find-friend screen. One delivers the top list and a diary page together and
 * another delivers the match list. The rest report failures, with a separate network-error dialog
 * callback beside the plain onError.
 */
package unnamed

import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.aichat.data.bo.friend.FindFriendTopBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.common.bo.HttpListBo

/**
 * View of FindFriendViewModel: the top users with the diary entries, and the outcome of a match.
 */
interface FindFriendView : BaseView {
    fun showData(topDataBo: HttpListBo<FindFriendTopBo>, diaryDataBo: HttpListBo<FindFriendDiaryBo>)
    fun onError(errorCode: Int, errorMsg: String?)
    fun showMatchMars(httpMatchMars: HttpListBo<MatchMarsDataBo>)
    /**
     * No matches left for today.
     */
    fun showNoMoreDialog()
    fun showNetworkErrorDialog(httpCode: Int, httpMsg: String?)
}
