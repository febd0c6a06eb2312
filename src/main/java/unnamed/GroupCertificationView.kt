/*
 * Callbacks for group certification: submission, failure or error with code and message, and
 * success with result.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupCertificationResultBo

interface GroupCertificationView : BaseView {
    fun onCertificationSubmit()

    // 认证失败
    fun onCertificationFail(code: Int, message: String?)

    // 认证异常
    fun onCertificationError(code: Int, message: String?)

    // 认证成功
    fun onCertificationSuccess(data: GroupCertificationResultBo)
}
