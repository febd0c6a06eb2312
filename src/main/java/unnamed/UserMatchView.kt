/*
 * Callbacks only: errors and load-state changes with a message, a list page with the cursor it
 * belongs to, and the group match result.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMatchResultBo
import com.cyvaza.aichat.data.bo.group.UserMatchListItemBo
import com.cyvaza.common.bo.HttpListBo

/**
 * The daily match screen: the matched-user list page by page and the matched group.
 */
interface UserMatchView : BaseView {
    fun onError(errCode: Int, list: String?)
    fun onLoadStateChanged(loadState: Int, msg: String?)
    fun onListLoaded(cursor: String?, bo: HttpListBo<UserMatchListItemBo>)
    fun onGroupMatched(bo: GroupMatchResultBo)
}
