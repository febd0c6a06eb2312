/*
 * Callback pair: the verified SelfAuthBo on success, or an error code and message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.SelfAuthBo

/**
 * View of RealNameAuthViewModel: the result of a real-name submission.
 */
interface RealNameAuthView : BaseView {
    fun onSuccess(selfAuthBo: SelfAuthBo)
    fun onError(errCode: Int, errMsg: String)
}
