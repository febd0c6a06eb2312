/*
 * One request with no owner: success replaces every unread count with those of this single page,
 * so groups beyond it drop out of the total. Failure is only logged, and the old counts stay.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * On entering the main page: fetches the first page of the user's groups and updates the unread
 * counts per group from it (GroupUnreadStatManager).
 */
object GroupStatSyncHelper {

    fun sync() {
        requestWithoutOwner<HttpResult<HttpListBo<GroupChatListItemBo>>>({
            loader { GroupChatApiRequest.getGroupSelfAllList(null) }
            onSuccess { GroupUnreadStatManager.updateGroupStats(it.data.list) }
            onError { code, msg -> Logger.log("GroupStatSyncHelper.sync error: $code, $msg") }
        })
    }
}
