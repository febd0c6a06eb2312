/*
 * Callbacks only: page loads succeed or fail together with the cursor they used, a single changed
 * row comes back through onUserUpdated, and showMessage carries a code and text.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * What UserBeLoveListViewModel reports to the who-liked-me screen. next is the page cursor the
 * request was made with, empty for the first page.
 */
interface UserBeLoveListView : BaseView {
    fun onLoadSuccess(next: String, response: HttpResult<HttpListBo<UserBeLoveBo>>)

    fun onLoadFailed(next: String, code: Int, message: String?)

    fun onUserUpdated(userBeLoveBo: UserBeLoveBo)

    fun showMessage(code: Int, message: String?)
}
