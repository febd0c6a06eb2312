/*
 * Two callbacks for one paged request. Both pass back the request's cursor, so a reply can be
 * matched to the page it answers.
 */
package unnamed

import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.common.bo.HttpListBo

/**
 * View of FindFriendDiaryListViewModel; next is the cursor the page was asked with ("" for the
 * first page).
 */
interface FindFriendDiaryListView : BaseView {
    fun onDiaryDataLoaded(next: String, diaryDataBo: HttpListBo<FindFriendDiaryBo>)
    fun onDiaryDataFailed(next: String, code: Int, message: String?)
}
