/*
 * Receives either a group activity creation result or an error code with an optional message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupActCreateResult

interface GroupActCreateCallback: BaseCallback, BaseView {
    fun onSuccess(result: GroupActCreateResult)
    fun onError(errorCode: Int, message: String?)
}
