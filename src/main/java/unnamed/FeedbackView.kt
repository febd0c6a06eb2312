/*
 * Has one callback per outcome: a nullable list of types, an error with a numeric code and an
 * optional message, or a completed submit.
 */
package unnamed

import com.cyvaza.aichat.data.bo.share.ReportTypeBo

/**
 * View of FeedbackViewModel: feedback types, submit result and errors.
 */
interface FeedbackView : BaseView {
    fun showReportTypes(types: MutableList<ReportTypeBo>?)
    fun showError(errorCode: Int, errorMessage: String?)
    fun onSubmitSuccess()
}
