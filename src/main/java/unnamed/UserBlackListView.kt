/*
 * Callbacks only: page loads report success or failure with the cursor they used, and a removal
 * reports back the same UserBlackBo, with a code and message when it fails.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserBlackBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * What UserBlackListViewModel reports to the blacklist screen. next is the page cursor the
 * request was made with, empty for the first page.
 */
interface UserBlackListView : BaseView {
    fun onLoadSuccess(next: String, resultList: HttpResult<HttpListBo<UserBlackBo>>)

    fun onLoadFailed(next: String, code: Int, errorMsg: String?)

    fun onBlackRemoved(blackBo: UserBlackBo)

    fun onRemoveFailed(blackBo: UserBlackBo, code: Int, errorMsg: String?)
}
